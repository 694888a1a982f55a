/*
 * Text attribute tagged btUtf8String, built like its siblings through BnAttribString.Init. The
 * package-private constructor only retags the object after the implicit BnAttribString() call has
 * set btString.
 */
package com.garravex.gcl;

public class BnAttribUtf8String extends BnAttribString
{
	BnAttribUtf8String()
	{
		bnType = BnType.btUtf8String;
	}
	
	public BnAttribUtf8String(BnAttributeId attribId)
	{
		Init(attribId, BnType.btUtf8String, "");
	}
	
	public BnAttribUtf8String(BnAttributeId attribId, String strValue)
	{
		Init(attribId, BnType.btUtf8String, strValue);
	}
	
	public BnAttribUtf8String(String strValue)
	{
		Init(BnAttributeId.value, BnType.btUtf8String, strValue);
	}
}
