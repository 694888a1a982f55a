/*
 * Microsecond datetime attribute whose long value is kept by the native library loaded in the
 * static block. Each public constructor picks the id, which defaults to BnAttributeId.value, and
 * either a string or a long, then delegates to Init.
 */
package com.garravex.gcl;

import com.garravex.common.Tpaths;

public class BnAttribDatetimeUs extends BnAttrib {
    static {
        System.load(Tpaths.javaCoreLibPath);
    }

    BnAttribDatetimeUs() {
        this.bnType = BnType.btDatetimeUs;
    }
    public BnAttribDatetimeUs(BnAttributeId attribId) {
        Init(attribId, null,0);
    }
    public BnAttribDatetimeUs(BnAttributeId attribId, long value){
        Init(attribId, null, value);
    }
    public BnAttribDatetimeUs(BnAttributeId attribId, String strValue){
        Init(attribId, strValue, 0);
    }
    public BnAttribDatetimeUs(long value){
        Init(BnAttributeId.value, null, value);
    }
    public BnAttribDatetimeUs(String strValue){
        Init(BnAttributeId.value, strValue, 0);
    }
    /**
     * The id is set through super.Init before btDatetimeUs is tagged. A non-null strValue is
     * passed to SetString and value is dropped; otherwise value goes to the native SetValue.
     */
    protected void Init(BnAttributeId attribId, String strValue, long value){
        super.Init(attribId);
        this.bnType = BnType.btDatetimeUs;
        if (strValue != null){
            this.SetString(strValue);
        } else {
            this.SetValue(value);
        }
    }
    public native void SetValue(long value);
    public native long GetValue();

}
