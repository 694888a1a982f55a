/*
 * Microsecond duration attribute whose long value lives behind native SetValue and GetValue,
 * linked from the library loaded in the static block. Each public constructor defaults the id to
 * BnAttributeId.value where none is given and delegates to Init.
 */
package com.garravex.gcl;

import com.garravex.common.Tpaths;

public class BnAttribDurationUs extends BnAttrib {
    static {
        System.load(Tpaths.javaCoreLibPath);
    }

    BnAttribDurationUs() {
        this.bnType = BnType.btDurationUs;
    }
    public BnAttribDurationUs(BnAttributeId attribId) {
        Init(attribId, null,0);
    }
    public BnAttribDurationUs(BnAttributeId attribId, long value){
        Init(attribId, null, value);
    }
    public BnAttribDurationUs(BnAttributeId attribId, String strValue){
        Init(attribId, strValue, 0);
    }
    public BnAttribDurationUs(long value){
        Init(BnAttributeId.value, null, value);
    }
    public BnAttribDurationUs(String strValue){
        Init(BnAttributeId.value, strValue, 0);
    }
    /**
     * The order is id through super.Init, then the btDurationUs tag, then the value. A non-null
     * strValue is stored with SetString; otherwise the long goes to SetValue.
     */
    protected void Init(BnAttributeId attribId, String strValue, long value){
        super.Init(attribId);
        this.bnType = BnType.btDurationUs;
        if (strValue != null){
            this.SetString(strValue);
        } else {
            this.SetValue(value);
        }
    }
    public native void SetValue(long value);
    public native long GetValue();

}
