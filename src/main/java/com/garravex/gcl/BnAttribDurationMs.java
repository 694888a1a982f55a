/*
 * Millisecond duration attribute with a long value held in native code. The static block loads the
 * core library so that the native SetValue and GetValue can link, and all public constructors end
 * in Init, which fixes the id and the btDurationMs tag before storing the value.
 */
package com.garravex.gcl;

import com.garravex.common.Tpaths;

public class BnAttribDurationMs extends BnAttrib {
    static {
        System.load(Tpaths.javaCoreLibPath);
    }

    BnAttribDurationMs() {
        this.bnType = BnType.btDurationMs;
    }
    public BnAttribDurationMs(BnAttributeId attribId) {
        Init(attribId, null,0);
    }
    public BnAttribDurationMs(BnAttributeId attribId, long value){
        Init(attribId, null, value);
    }
    public BnAttribDurationMs(BnAttributeId attribId, String strValue){
        Init(attribId, strValue, 0);
    }
    public BnAttribDurationMs(long value){
        Init(BnAttributeId.value, null, value);
    }
    public BnAttribDurationMs(String strValue){
        Init(BnAttributeId.value, strValue, 0);
    }
    /**
     * For example, new BnAttribDurationMs("10") becomes Init(value, "10", 0), which calls
     * SetString("10"). A null string instead calls SetValue with the long.
     */
    protected void Init(BnAttributeId attribId, String strValue, long value){
        super.Init(attribId);
        this.bnType = BnType.btDurationMs;
        if (strValue != null){
            this.SetString(strValue);
        } else {
            this.SetValue(value);
        }
    }
    public native void SetValue(long value);
    public native long GetValue();

}
