/*
 * Millisecond time attribute whose value is a long read and written by native SetValue and
 * GetValue. Every public constructor calls Init, which sets the id, then the btTimeMs tag, then
 * stores either the text through SetString or the number through SetValue.
 */
package com.garravex.gcl;

import com.garravex.common.Tpaths;

public class BnAttribTimeMs extends BnAttrib
{
	// Load the C++ routine library here
	static
	{
		System.load(Tpaths.javaCoreLibPath);
	}

	BnAttribTimeMs()
	{
		bnType = BnType.btTimeMs;
	}
	
	public BnAttribTimeMs(BnAttributeId attribId)
	{
		Init(attribId, null, (long)0);
	}

	public BnAttribTimeMs(BnAttributeId attribId, String strValue)
	{
		Init(attribId, strValue, (long)0);
	}
	
	public BnAttribTimeMs(BnAttributeId attribId, long value)
	{
		Init(attribId, null, value);
	}
	
	public BnAttribTimeMs(String strValue)
	{
		Init(BnAttributeId.value, strValue, (long)0);
	}
	
	public BnAttribTimeMs(long value)
	{
		Init(BnAttributeId.value, null, value);
	}

	protected void Init(BnAttributeId attribId, String strValue, long value)
	{
		super.Init(attribId);
		bnType = BnType.btTimeMs;
		// Only null selects the numeric path, so a string constructor given null stores 0.
		if(strValue != null)
			SetString(strValue);
		else
			SetValue(value);
	}
	
	public native void SetValue(long value);
	public native long GetValue();
}
