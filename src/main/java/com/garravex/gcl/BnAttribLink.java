/*
 * Link attribute that reuses BnAttribString's string storage; its constructors only supply btLink,
 * an id, and text that defaults to an empty string.
 */
package com.garravex.gcl;

public class BnAttribLink extends BnAttribString {
    /**
     * Package-private; it sets the tag only and calls no Init.
     */
    BnAttribLink() {
        this.bnType = BnType.btLink;
    }
    public BnAttribLink(BnAttributeId attribId) {
        Init(attribId, BnType.btLink,"");
    }
    public BnAttribLink(BnAttributeId attribId, String strValue){
        Init(attribId, BnType.btLink, strValue);
    }
    public BnAttribLink(String strValue){
        Init(BnAttributeId.value, BnType.btLink,strValue);
    }
}
