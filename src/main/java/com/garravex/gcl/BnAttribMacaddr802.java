/*
 * 802 MAC address attribute whose value is passed to and from native code as a primitive byte
 * array. The core library is loaded in the static block, and every public constructor delegates to
 * Init with either text or an array; the id-less forms use BnAttributeId.value.
 */
package com.garravex.gcl;

import com.garravex.common.Tpaths;

public class BnAttribMacaddr802 extends BnAttrib {
    static {
        System.load(Tpaths.javaCoreLibPath);
    }

    BnAttribMacaddr802() {
        this.bnType = BnType.btMacaddr802;
    }
    public BnAttribMacaddr802(BnAttributeId attribId) {
        // With no value given, a fresh six-byte array of zeros is stored.
        Init(attribId, null,new byte[6]);
    }
    public BnAttribMacaddr802(BnAttributeId attribId, byte[] value){
        Init(attribId, null, value);
    }
    public BnAttribMacaddr802(BnAttributeId attribId, String strValue){
        Init(attribId, strValue, new byte[6]);
    }
    public BnAttribMacaddr802(byte[] value){
        Init(BnAttributeId.value, null, value);
    }
    public BnAttribMacaddr802(String strValue){
        Init(BnAttributeId.value, strValue, new byte[6]);
    }
    /**
     * A non-null strValue is stored via SetString and the array is ignored; otherwise the array
     * goes straight to the native SetValue, with no length check on the Java side.
     */
    protected void Init(BnAttributeId attribId, String strValue, byte[] value){
        super.Init(attribId);
        this.bnType = BnType.btMacaddr802;
        if (strValue != null){
            this.SetString(strValue);
        } else {
            this.SetValue(value);
        }
    }
    public native void SetValue(byte[] value);
    public native byte[] GetValue();

}
