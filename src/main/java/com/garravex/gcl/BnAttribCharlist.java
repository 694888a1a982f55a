/*
 * Character-list attribute that reuses BnAttribString's string storage. Every constructor only
 * supplies the btCharlist type tag and an id, or defaults the id to BnAttributeId.value.
 */
package com.garravex.gcl;

// Charlist is implemented as String.
public class BnAttribCharlist extends BnAttribString {
    /**
     * Package-private; it sets only the type tag and never calls Init, so no id or value is
     * assigned here.
     */
    BnAttribCharlist() {
        this.bnType = BnType.btCharlist;
    }
    public BnAttribCharlist(BnAttributeId attribId) {
        // Starts from an empty string.
        Init(attribId, BnType.btCharlist,"");
    }
    public BnAttribCharlist(BnAttributeId attribId, String strValue){
        Init(attribId, BnType.btCharlist, strValue);
    }
    public BnAttribCharlist(String strValue){
        Init(BnAttributeId.value, BnType.btCharlist,strValue);
    }
}
