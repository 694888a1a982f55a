/*
 * 32-bit integer attribute backed by native SetValue and GetValue on an int. The core library is
 * loaded at class initialization, and each public constructor supplies an id, defaulting to
 * BnAttributeId.value, and delegates to Init.
 */
package com.garravex.gcl;

import com.garravex.common.Tpaths;

public class BnAttribInt32 extends BnAttrib {
    static {
        System.load(Tpaths.javaCoreLibPath);
    }

    BnAttribInt32() {
        this.bnType = BnType.btInt32;
    }
    public BnAttribInt32(BnAttributeId attribId) {
        Init(attribId, null,0);
    }
    public BnAttribInt32(BnAttributeId attribId, int value){
        Init(attribId, null, value);
    }
    public BnAttribInt32(BnAttributeId attribId, String strValue){
        Init(attribId, strValue, 0);
    }
    public BnAttribInt32(int value){
        Init(BnAttributeId.value, null, value);
    }
    public BnAttribInt32(String strValue){
        Init(BnAttributeId.value, strValue, 0);
    }
    /**
     * The id is set first, then btInt32 is tagged, then the value is stored. For example, ("42")
     * calls SetString("42"), while (7) calls SetValue(7).
     */
    protected void Init(BnAttributeId attribId, String strValue, int value){
        super.Init(attribId);
        this.bnType = BnType.btInt32;
        if (strValue != null){
            this.SetString(strValue);
        } else {
            this.SetValue(value);
        }
    }
    public native void SetValue(int value);
    public native int GetValue();

}
