/*
 * Double-precision attribute whose value is held natively and exchanged as a double. The core
 * library is loaded in the static block before any native call can link, and the public
 * constructors funnel into Init, which sets the id and the btFloat64 tag before writing either
 * text or the number.
 */
package com.garravex.gcl;

import com.garravex.common.Tpaths;

public class BnAttribFloat64 extends BnAttrib {
    static {
        System.load(Tpaths.javaCoreLibPath);
    }

    BnAttribFloat64() {
        this.bnType = BnType.btFloat64;
    }
    public BnAttribFloat64(BnAttributeId attribId) {
        Init(attribId, null,0);
    }
    public BnAttribFloat64(BnAttributeId attribId, double value){
        Init(attribId, null, value);
    }
    public BnAttribFloat64(BnAttributeId attribId, String strValue){
        Init(attribId, strValue, 0);
    }
    public BnAttribFloat64(double value){
        Init(BnAttributeId.value, null, value);
    }
    public BnAttribFloat64(String strValue){
        Init(BnAttributeId.value, strValue, 0);
    }
    /**
     * A non-null strValue is stored via SetString and value is ignored; a null one stores value
     * through SetValue. The int literal 0 passed by the constructors widens to 0.0.
     */
    protected void Init(BnAttributeId attribId, String strValue, double value){
        super.Init(attribId);
        this.bnType = BnType.btFloat64;
        if (strValue != null){
            this.SetString(strValue);
        } else {
            this.SetValue(value);
        }
    }
    public native void SetValue(double value);
    public native double GetValue();

}
