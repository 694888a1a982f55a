/*
 * Millisecond datetime attribute backed by native storage, read and written as a long. Loading the
 * core library in the static block must happen before the native SetValue and GetValue can be
 * resolved; every public constructor funnels into Init.
 */
package com.garravex.gcl;

import com.garravex.common.Tpaths;

public class BnAttribDatetimeMs extends BnAttrib {
    static {
        System.load(Tpaths.javaCoreLibPath);
    }

    BnAttribDatetimeMs() {
        this.bnType = BnType.btDatetimeMs;
    }
    public BnAttribDatetimeMs(BnAttributeId attribId) {
        Init(attribId, null,0);
    }
    public BnAttribDatetimeMs(BnAttributeId attribId, long value){
        Init(attribId, null, value);
    }
    public BnAttribDatetimeMs(BnAttributeId attribId, String strValue){
        Init(attribId, strValue, 0);
    }
    public BnAttribDatetimeMs(long value){
        Init(BnAttributeId.value, null, value);
    }
    public BnAttribDatetimeMs(String strValue){
        Init(BnAttributeId.value, strValue, 0);
    }
    /**
     * super.Init runs first, then the type tag is set, and only then is the value stored. A string
     * such as "x" takes the SetString path, while null stores the long value.
     */
    protected void Init(BnAttributeId attribId, String strValue, long value){
        super.Init(attribId);
        this.bnType = BnType.btDatetimeMs;
        if (strValue != null){
            this.SetString(strValue);
        } else {
            this.SetValue(value);
        }
    }
    public native void SetValue(long value);
    public native long GetValue();

}
