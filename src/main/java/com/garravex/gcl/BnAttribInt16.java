/*
 * 16-bit integer attribute whose short value is stored by native methods. The static block loads
 * the core library, and the public constructors pass an id and either a string or a short to Init,
 * which sets the id, tags btInt16 and stores the value.
 */
package com.garravex.gcl;

import com.garravex.common.Tpaths;

public class BnAttribInt16 extends BnAttrib {
    static {
        System.load(Tpaths.javaCoreLibPath);
    }

    BnAttribInt16() {
        this.bnType = BnType.btInt16;
    }
    public BnAttribInt16(BnAttributeId attribId) {
        // The (short) cast is needed so that the literal matches Init's short parameter; a plain
        // int 0 would not narrow in a method argument.
        Init(attribId, null,(short)0);
    }
    public BnAttribInt16(BnAttributeId attribId, short value){
        Init(attribId, null, value);
    }
    public BnAttribInt16(BnAttributeId attribId, String strValue){
        Init(attribId, strValue, (short)0);
    }
    public BnAttribInt16(short value){
        Init(BnAttributeId.value, null, value);
    }
    public BnAttribInt16(String strValue){
        Init(BnAttributeId.value, strValue, (short)0);
    }
    /**
     * A non-null strValue goes to SetString and value is ignored; null stores the short through
     * SetValue.
     */
    protected void Init(BnAttributeId attribId, String strValue, short value){
        super.Init(attribId);
        this.bnType = BnType.btInt16;
        if (strValue != null){
            this.SetString(strValue);
        } else {
            this.SetValue(value);
        }
    }
    public native void SetValue(short value);
    public native short GetValue();

}
