/*
 * Microsecond time attribute, valued as a long through native accessors. The five public
 * constructors differ only in which id, and which of text or number, reach Init; the id-only form
 * passes null text and 0.
 */
package com.garravex.gcl;

import com.garravex.common.Tpaths;

public class BnAttribTimeUs extends BnAttrib
{
	// Load the C++ routine library here
	static
	{
		System.load(Tpaths.javaCoreLibPath);
	}

	BnAttribTimeUs()
	{
		bnType = BnType.btTimeUs;
	}
	
	public BnAttribTimeUs(BnAttributeId attribId)
	{
		Init(attribId, null, (long)0);
	}

	public BnAttribTimeUs(BnAttributeId attribId, String strValue)
	{
		Init(attribId, strValue, (long)0);
	}
	
	public BnAttribTimeUs(BnAttributeId attribId, long value)
	{
		Init(attribId, null, value);
	}
	
	public BnAttribTimeUs(String strValue)
	{
		Init(BnAttributeId.value, strValue, (long)0);
	}
	
	public BnAttribTimeUs(long value)
	{
		Init(BnAttributeId.value, null, value);
	}

	protected void Init(BnAttributeId attribId, String strValue, long value)
	{
		super.Init(attribId);
		bnType = BnType.btTimeUs;
		// Example: new BnAttribTimeUs(250L) reaches this test with null text and calls
		// SetValue(250).
		if(strValue != null)
			SetString(strValue);
		else
			SetValue(value);
	}
	
	public native void SetValue(long value);
	public native long GetValue();
}
