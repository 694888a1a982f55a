/*
 * 64-bit integer attribute whose long value is kept by native code. The static block loads the
 * core library, and the public constructors pass either text or a long through Init, which sets
 * the id and the btInt64 tag.
 */
package com.garravex.gcl;

import com.garravex.common.Tpaths;

public class BnAttribInt64 extends BnAttrib {
    static {
        System.load(Tpaths.javaCoreLibPath);
    }

    BnAttribInt64() {
        this.bnType = BnType.btInt64;
    }
    public BnAttribInt64(BnAttributeId attribId) {
        // The 0L literal selects Init's long overload, although an int 0 would also widen here.
        Init(attribId, null,0L);
    }
    public BnAttribInt64(BnAttributeId attribId, long value){
        Init(attribId, null, value);
    }
    public BnAttribInt64(BnAttributeId attribId, String strValue){
        Init(attribId, strValue, 0L);
    }
    public BnAttribInt64(long value){
        Init(BnAttributeId.value, null, value);
    }
    public BnAttribInt64(String strValue){
        Init(BnAttributeId.value, strValue, 0L);
    }
    /**
     * A non-null strValue takes the SetString path and value is dropped; otherwise the long is
     * stored with SetValue.
     */
    protected void Init(BnAttributeId attribId, String strValue, long value){
        super.Init(attribId);
        this.bnType = BnType.btInt64;
        if (strValue != null){
            this.SetString(strValue);
        } else {
            this.SetValue(value);
        }
    }
    public native void SetValue(long value);
    public native long GetValue();

}
