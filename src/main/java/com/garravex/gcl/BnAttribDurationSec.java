/*
 * Second-resolution duration attribute storing an int through native methods. The core library is
 * loaded once at class initialization, and the public constructors choose an id and either a
 * string or an int, then hand both to Init, which records the id, tags btDurationSec and writes
 * the value.
 */
package com.garravex.gcl;

import com.garravex.common.Tpaths;

public class BnAttribDurationSec extends BnAttrib {
    static {
        System.load(Tpaths.javaCoreLibPath);
    }

    BnAttribDurationSec() {
        this.bnType = BnType.btDurationSec;
    }
    public BnAttribDurationSec(BnAttributeId attribId) {
        Init(attribId, null,0);
    }
    public BnAttribDurationSec(BnAttributeId attribId, int value){
        Init(attribId, null, value);
    }
    public BnAttribDurationSec(BnAttributeId attribId, String strValue){
        Init(attribId, strValue, 0);
    }
    public BnAttribDurationSec(int value){
        Init(BnAttributeId.value, null, value);
    }
    public BnAttribDurationSec(String strValue){
        Init(BnAttributeId.value, strValue, 0);
    }
    /**
     * A non-null strValue takes precedence and goes to SetString, leaving value unused; null
     * routes value to SetValue, for example 0 from the id-only constructor.
     */
    protected void Init(BnAttributeId attribId, String strValue, int value){
        super.Init(attribId);
        this.bnType = BnType.btDurationSec;
        if (strValue != null){
            this.SetString(strValue);
        } else {
            this.SetValue(value);
        }
    }
    public native void SetValue(int value);
    public native int GetValue();

}
