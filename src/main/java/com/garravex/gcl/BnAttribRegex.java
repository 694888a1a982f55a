/*
 * Text attribute tagged btRegex whose public constructors all route through BnAttribString.Init;
 * the id-only constructor stores an empty string, not null.
 */
package com.garravex.gcl;

public class BnAttribRegex extends BnAttribString
{
	BnAttribRegex()
	{
		bnType = BnType.btRegex;
	}
	
	public BnAttribRegex(BnAttributeId attribId)
	{
		Init(attribId, BnType.btRegex, "");
	}

	public BnAttribRegex(BnAttributeId attribId, String strValue)
	{
		Init(attribId, BnType.btRegex, strValue);
	}
	
	public BnAttribRegex(String strValue)
	{
		Init(BnAttributeId.value, BnType.btRegex, strValue);
	}
}
