/*
 * Attribute whose only state set here is its id and the btNone type tag.
 */
package com.garravex.gcl;

public class BnAttribNone extends BnAttrib
{
	BnAttribNone()
	{
		bnType = BnType.btNone;
	}
	
	public BnAttribNone(BnAttributeId attribId)
	{
		Init(attribId);
	}

	protected void Init(BnAttributeId attribId)
	{
		super.Init(attribId);
		bnType = BnType.btNone;
	}
}
