/*
 * Same pattern as the other text attributes but tagged btOid; an omitted value becomes the empty
 * string, which is passed to SetString.
 */
package com.garravex.gcl;

public class BnAttribOid extends BnAttribString
{
	BnAttribOid()
	{
		bnType = BnType.btOid;
	}
	
	public BnAttribOid(BnAttributeId attribId)
	{
		Init(attribId, BnType.btOid, "");
	}

	public BnAttribOid(BnAttributeId attribId, String strValue)
	{
		Init(attribId, BnType.btOid, strValue);
	}
	
	public BnAttribOid(String strValue)
	{
		Init(BnAttributeId.value, BnType.btOid, strValue);
	}
}
