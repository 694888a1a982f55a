/*
 * Unsigned 64-bit attribute whose value crosses to native code as a BigInteger, because a long
 * tops out at 9223372036854775807, below the 18446744073709551615 an unsigned 64-bit value can
 * reach. Init sets the id and btUint64 tag, then stores the text or the number.
 */
package com.garravex.gcl;

import com.garravex.common.Tpaths;

import java.math.BigInteger;

public class BnAttribUint64 extends BnAttrib
{
	// Load the C++ routine library here
	static
	{
		System.load(Tpaths.javaCoreLibPath);
	}

	BnAttribUint64()
	{
		bnType = BnType.btUint64;
	}
	
	public BnAttribUint64(BnAttributeId attribId)
	{
		Init(attribId, null, BigInteger.ZERO);
	}

	public BnAttribUint64(BnAttributeId attribId, String strValue)
	{
		Init(attribId, strValue, BigInteger.ZERO);
	}
	
	public BnAttribUint64(BnAttributeId attribId, BigInteger value)
	{
		Init(attribId, null, value);
	}
	
	public BnAttribUint64(String strValue)
	{
		Init(BnAttributeId.value, strValue, BigInteger.ZERO);
	}
	
	public BnAttribUint64(BigInteger value)
	{
		Init(BnAttributeId.value, null, value);
	}

	protected void Init(BnAttributeId attribId, String strValue, BigInteger value)
	{
		super.Init(attribId);
		bnType = BnType.btUint64;
		// The numeric default is BigInteger.ZERO rather than null.
		if(strValue != null)
			SetString(strValue);
		else
			SetValue(value);
	}
	
	public native void SetValue(BigInteger value);
	public native BigInteger GetValue();
}
