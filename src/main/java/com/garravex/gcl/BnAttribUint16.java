/*
 * Unsigned 16-bit attribute carried as a Java int, wide enough for 65535, which a short's 32767
 * cannot hold. Init sets the id and btUint16 tag, then takes the text path when a string is given,
 * else SetValue.
 */
package com.garravex.gcl;

import com.garravex.common.Tpaths;

public class BnAttribUint16 extends BnAttrib
{
	// Load the C++ routine library here
	static
	{
		System.load(Tpaths.javaCoreLibPath);
	}

	BnAttribUint16()
	{
		bnType = BnType.btUint16;
	}
	
	public BnAttribUint16(BnAttributeId attribId)
	{
		Init(attribId, null, 0);
	}

	public BnAttribUint16(BnAttributeId attribId, String strValue)
	{
		Init(attribId, strValue, 0);
	}
	
	public BnAttribUint16(BnAttributeId attribId, int value)
	{
		Init(attribId, null, value);
	}
	
	public BnAttribUint16(String strValue)
	{
		Init(BnAttributeId.value, strValue, 0);
	}
	
	public BnAttribUint16(int value)
	{
		Init(BnAttributeId.value, null, value);
	}

	protected void Init(BnAttributeId attribId, String strValue, int value)
	{
		super.Init(attribId);
		bnType = BnType.btUint16;
		// A null string passed to a string constructor stores 0 via SetValue.
		if(strValue != null)
			SetString(strValue);
		else
			SetValue(value);
	}
	
	public native void SetValue(int value);
	public native int GetValue();
}
