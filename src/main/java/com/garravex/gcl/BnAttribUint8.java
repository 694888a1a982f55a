/*
 * Unsigned 8-bit attribute carried as a short, which holds 255 where a byte stops at 127. Init
 * sets the id and the btUint8 tag, then passes either the text to SetString or the number to
 * native SetValue.
 */
package com.garravex.gcl;

import com.garravex.common.Tpaths;

public class BnAttribUint8 extends BnAttrib
{
	// Load the C++ routine library here
	static
	{
		System.load(Tpaths.javaCoreLibPath);
	}

	BnAttribUint8()
	{
		bnType = BnType.btUint8;
	}
	
	public BnAttribUint8(BnAttributeId attribId)
	{
		Init(attribId, null, (short)0);
	}

	public BnAttribUint8(BnAttributeId attribId, String strValue)
	{
		Init(attribId, strValue, (short)0);
	}
	
	public BnAttribUint8(BnAttributeId attribId, short value)
	{
		Init(attribId, null, value);
	}
	
	public BnAttribUint8(String strValue)
	{
		Init(BnAttributeId.value, strValue, (short)0);
	}
	
	public BnAttribUint8(short value)
	{
		Init(BnAttributeId.value, null, value);
	}

	protected void Init(BnAttributeId attribId, String strValue, short value)
	{
		super.Init(attribId);
		bnType = BnType.btUint8;
		// Constructors cast 0 to short because an int argument would not match this Init's short
		// parameter.
		if(strValue != null)
			SetString(strValue);
		else
			SetValue(value);
	}
	
	public native void SetValue(short value);
	public native short GetValue();

}
