/*
 * Single-precision float attribute kept by native code. The static block loads the core library at
 * class initialization, and every public constructor passes an id and either a string or a float
 * to Init, which sets the id, tags btFloat32 and stores the value. GetValue returns it as a float.
 */
package com.garravex.gcl;

import com.garravex.common.Tpaths;

public class BnAttribFloat32 extends BnAttrib {
    static {
        System.load(Tpaths.javaCoreLibPath);
    }

    BnAttribFloat32() {
        this.bnType = BnType.btFloat32;
    }
    public BnAttribFloat32(BnAttributeId attribId) {
        Init(attribId, null,0);
    }
    public BnAttribFloat32(BnAttributeId attribId, float value){
        Init(attribId, null, value);
    }
    public BnAttribFloat32(BnAttributeId attribId, String strValue){
        Init(attribId, strValue, 0);
    }
    public BnAttribFloat32(float value){
        Init(BnAttributeId.value, null, value);
    }
    public BnAttribFloat32(String strValue){
        Init(BnAttributeId.value, strValue, 0);
    }
    /**
     * For example, ("1.5") calls SetString("1.5") with value 0 unused, while (id, 2.0f) with a
     * null string calls SetValue(2.0f).
     */
    protected void Init(BnAttributeId attribId, String strValue, float value){
        super.Init(attribId);
        this.bnType = BnType.btFloat32;
        if (strValue != null){
            this.SetString(strValue);
        } else {
            this.SetValue(value);
        }
    }
    public native void SetValue(float value);
    public native float GetValue();

}
