/*
 * Text attribute tagged btUri; its public constructors call BnAttribString.Init, and a string
 * given without an id is stored under BnAttributeId.value.
 */
package com.garravex.gcl;

public class BnAttribUri extends BnAttribString
{
	BnAttribUri()
	{
		bnType = BnType.btUri;
	}
	
	public BnAttribUri(BnAttributeId attribId)
	{
		Init(attribId, BnType.btUri, "");
	}

	public BnAttribUri(BnAttributeId attribId, String strValue)
	{
		Init(attribId, BnType.btUri, strValue);
	}
	
	public BnAttribUri(String strValue)
	{
		Init(BnAttributeId.value, BnType.btUri, strValue);
	}
}
