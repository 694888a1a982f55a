/*
 * 8-bit integer attribute storing a byte through native methods. The core library is loaded when
 * the class initializes, and the public constructors pass an id and either a string or a byte to
 * Init, which tags btInt8 and stores the value.
 */
package com.garravex.gcl;

import com.garravex.common.Tpaths;

public class BnAttribInt8 extends BnAttrib {
    static {
        System.load(Tpaths.javaCoreLibPath);
    }

    BnAttribInt8() {
        this.bnType = BnType.btInt8;
    }
    public BnAttribInt8(BnAttributeId attribId) {
        // The (byte) cast is required because an int literal argument does not narrow to Init's
        // byte parameter.
        Init(attribId, null,(byte)0);
    }
    public BnAttribInt8(BnAttributeId attribId, byte value){
        Init(attribId, null, value);
    }
    public BnAttribInt8(BnAttributeId attribId, String strValue){
        Init(attribId, strValue, (byte)0);
    }
    public BnAttribInt8(byte value){
        Init(BnAttributeId.value, null, value);
    }
    public BnAttribInt8(String strValue){
        Init(BnAttributeId.value, strValue, (byte)0);
    }
    /**
     * For example, ("3") calls SetString("3"), while a null string stores value through SetValue.
     */
    protected void Init(BnAttributeId attribId, String strValue, byte value){
        super.Init(attribId);
        this.bnType = BnType.btInt8;
        if (strValue != null){
            this.SetString(strValue);
        } else {
            this.SetValue(value);
        }
    }
    public native void SetValue(byte value);
    public native byte GetValue();

}
