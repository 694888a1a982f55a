/*
 * Unsigned 32-bit attribute held as a long, since 4294967295 exceeds int's 2147483647.
 * Constructors feed Init, which sets the id and btUint32 tag, then stores text via SetString or
 * the number via native SetValue.
 */
package com.garravex.gcl;

import com.garravex.common.Tpaths;

public class BnAttribUint32 extends BnAttrib
{
	// Load the C++ routine library here
	static
	{
		System.load(Tpaths.javaCoreLibPath);
	}

	BnAttribUint32()
	{
		bnType = BnType.btUint32;
	}
	
	public BnAttribUint32(BnAttributeId attribId)
	{
		Init(attribId, null, (long)0);
	}

	public BnAttribUint32(BnAttributeId attribId, String strValue)
	{
		Init(attribId, strValue, (long)0);
	}
	
	public BnAttribUint32(BnAttributeId attribId, long value)
	{
		Init(attribId, null, value);
	}
	
	public BnAttribUint32(String strValue)
	{
		Init(BnAttributeId.value, strValue, (long)0);
	}
	
	public BnAttribUint32(long value)
	{
		Init(BnAttributeId.value, null, value);
	}

	protected void Init(BnAttributeId attribId, String strValue, long value)
	{
		super.Init(attribId);
		bnType = BnType.btUint32;
		// Zero is the numeric default whenever only an id, or a null string, is supplied.
		if(strValue != null)
			SetString(strValue);
		else
			SetValue(value);
	}
	
	public native void SetValue(long value);
	public native long GetValue();
}
