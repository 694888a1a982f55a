/*
 * Date attribute whose value is held by native code. The static block loads the core library when
 * the class is initialized, and each public constructor passes through Init, which sets the id,
 * tags btDate and then stores either text or an int.
 */
package com.garravex.gcl;

import com.garravex.common.Tpaths;

public class BnAttribDate extends BnAttrib {
    static {
        System.load(Tpaths.javaCoreLibPath);
    }

    BnAttribDate() {
        this.bnType = BnType.btDate;
    }
    public BnAttribDate(BnAttributeId attribId) {
        Init(attribId, null,0);
    }
    public BnAttribDate(BnAttributeId attribId, int value){
        Init(attribId, null, value);
    }
    public BnAttribDate(BnAttributeId attribId, String strValue){
        Init(attribId, strValue, 0);
    }
    public BnAttribDate(int value){
        Init(BnAttributeId.value, null, value);
    }
    public BnAttribDate(String strValue){
        Init(BnAttributeId.value, strValue, 0);
    }
    /**
     * A non-null strValue wins and goes to SetString, and value is ignored; for example (id, null,
     * 5) calls SetValue(5).
     */
    protected void Init(BnAttributeId attribId, String strValue, int value){
        super.Init(attribId);
        this.bnType = BnType.btDate;
        if (strValue != null){
            this.SetString(strValue);
        } else {
            this.SetValue(value);
        }
    }
    public native void SetValue(int value);
    public native int GetValue();
}
