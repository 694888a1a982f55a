/*
 * Second-resolution datetime attribute stored natively as an int. The static block's System.load
 * takes an absolute path and throws UnsatisfiedLinkError if the library cannot be loaded, which
 * stops class initialization. Constructors route through Init, which sets the id and the
 * btDatetimeSec tag and stores the value.
 */
package com.garravex.gcl;

import com.garravex.common.Tpaths;

public class BnAttribDatetimeSec extends BnAttrib {
    static {
        System.load(Tpaths.javaCoreLibPath);
    }

    BnAttribDatetimeSec() {
        this.bnType = BnType.btDatetimeSec;
    }
    public BnAttribDatetimeSec(BnAttributeId attribId) {
        Init(attribId, null,0);
    }
    public BnAttribDatetimeSec(BnAttributeId attribId, int value){
        Init(attribId, null, value);
    }
    public BnAttribDatetimeSec(BnAttributeId attribId, String strValue){
        Init(attribId, strValue, 0);
    }
    public BnAttribDatetimeSec(int value){
        Init(BnAttributeId.value, null, value);
    }
    public BnAttribDatetimeSec(String strValue){
        Init(BnAttributeId.value, strValue, 0);
    }
    /**
     * Text has priority: a non-null strValue is stored via SetString, and only a null one stores
     * the int, for example (id, null, 0) for the id-only constructor.
     */
    protected void Init(BnAttributeId attribId, String strValue, int value){
        super.Init(attribId);
        this.bnType = BnType.btDatetimeSec;
        if (strValue != null){
            this.SetString(strValue);
        } else {
            this.SetValue(value);
        }
    }
    public native void SetValue(int value);
    public native int GetValue();

}
