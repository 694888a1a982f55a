/*
 * Hostname attribute built on BnAttribString string storage; the constructors differ only in their
 * id and initial text, and all of them pass btHostname.
 */
package com.garravex.gcl;

public class BnAttribHostname extends BnAttribString {
    BnAttribHostname() {
        this.bnType = BnType.btHostname;
    }
    public BnAttribHostname(BnAttributeId attribId) {
        // The id-only constructor starts with the text "x" rather than an empty string.
        Init(attribId, BnType.btHostname,"x");
    }
    public BnAttribHostname(BnAttributeId attribId, String strValue){
        Init(attribId, BnType.btHostname, strValue);
    }
    public BnAttribHostname(String strValue){
        Init(BnAttributeId.value, BnType.btHostname,strValue);
    }
}
