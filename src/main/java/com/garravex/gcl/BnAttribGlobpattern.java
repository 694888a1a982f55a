/*
 * Glob-pattern attribute that reuses BnAttribString's string storage; each constructor only
 * supplies the btGlobpattern tag and an id, which defaults to BnAttributeId.value.
 */
package com.garravex.gcl;

public class BnAttribGlobpattern extends BnAttribString {
    /**
     * Package-private; it tags the type and skips Init, so no id or value is set.
     */
    BnAttribGlobpattern() {
        this.bnType = BnType.btGlobpattern;
    }
    public BnAttribGlobpattern(BnAttributeId attribId) {
        // The default value is an empty string.
        Init(attribId, BnType.btGlobpattern,"");
    }
    public BnAttribGlobpattern(BnAttributeId attribId, String strValue){
        Init(attribId, BnType.btGlobpattern, strValue);
    }
    public BnAttribGlobpattern(String strValue){
        Init(BnAttributeId.value, BnType.btGlobpattern,strValue);
    }
}
