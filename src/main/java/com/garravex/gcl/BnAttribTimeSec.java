/*
 * Second-resolution time attribute with an int value exposed by native SetValue and GetValue. Init
 * sets the id and btTimeSec tag, then stores the text through SetString if any was given,
 * otherwise the number.
 */
package com.garravex.gcl;

import com.garravex.common.Tpaths;

public class BnAttribTimeSec extends BnAttrib
{
	// Load the C++ routine library here
	static
	{
		System.load(Tpaths.javaCoreLibPath);
	}

	BnAttribTimeSec()
	{
		bnType = BnType.btTimeSec;
	}
	
	public BnAttribTimeSec(BnAttributeId attribId)
	{
		Init(attribId, null, 0);
	}

	public BnAttribTimeSec(BnAttributeId attribId, String strValue)
	{
		Init(attribId, strValue, 0);
	}
	
	public BnAttribTimeSec(BnAttributeId attribId, int value)
	{
		Init(attribId, null, value);
	}
	
	public BnAttribTimeSec(String strValue)
	{
		Init(BnAttributeId.value, strValue, 0);
	}
	
	public BnAttribTimeSec(int value)
	{
		Init(BnAttributeId.value, null, value);
	}

	protected void Init(BnAttributeId attribId, String strValue, int value)
	{
		super.Init(attribId);
		bnType = BnType.btTimeSec;
		// An empty string still takes the text branch; only null falls through to SetValue.
		if(strValue != null)
			SetString(strValue);
		else
			SetValue(value);
	}
	
	public native void SetValue(int value);
	public native int GetValue();
}
