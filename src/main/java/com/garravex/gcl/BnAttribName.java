/*
 * Text attribute tagged btName; its public constructors defer to the inherited
 * BnAttribString.Init, and the one-string form uses the value id.
 */
package com.garravex.gcl;

public class BnAttribName extends BnAttribString
{
	/**
	 * Only retags the object after the implicit BnAttribString() call has set btString.
	 */
	BnAttribName()
	{
		bnType = BnType.btName;
	}
	
	public BnAttribName(BnAttributeId attribId)
	{
		Init(attribId, BnType.btName, "");
	}

	public BnAttribName(BnAttributeId attribId, String strValue)
	{
		Init(attribId, BnType.btName, strValue);
	}
	
	public BnAttribName(String strValue)
	{
		Init(BnAttributeId.value, BnType.btName, strValue);
	}
}
