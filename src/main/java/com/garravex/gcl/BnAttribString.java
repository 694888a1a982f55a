/*
 * Base for text-valued attributes: each public constructor passes an id, a type tag and the text
 * to Init, which sets the id, then the tag, then stores the text with SetString. Subclasses reuse
 * this Init with their own tag.
 */
package com.garravex.gcl;

import com.garravex.common.Tpaths;

public class BnAttribString extends BnAttrib
{
	// Load the C++ routine library here
	static
	{
		System.load(Tpaths.javaCoreLibPath);
	}

	BnAttribString()
	{
		bnType = BnType.btString;
	}
	
	public BnAttribString(BnAttributeId attribId)
	{
		Init(attribId, BnType.btString, "");
	}

	public BnAttribString(BnAttributeId attribId, String strValue)
	{
		Init(attribId, BnType.btString, strValue);
	}
	
	public BnAttribString(String strValue)
	{
		Init(BnAttributeId.value, BnType.btString, strValue);
	}

	protected void Init(BnAttributeId attribId, BnType bnType, String strValue)
	{
		super.Init(attribId);
		this.bnType = bnType;
		SetString(strValue);
	}

}
