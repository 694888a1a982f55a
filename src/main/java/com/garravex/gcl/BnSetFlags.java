/*
 * Set-operation flag word in val, with bits 2 and 3 as named constants.
 */
package com.garravex.gcl;

public class BnSetFlags
{
	public long val;

	//{{{  Set flags
	public static final long bsf_db_specified = (1 << 0x2);
	public static final long bsf_continue_after_error = (1 << 0x3);
	//}}}

	public BnSetFlags(long newVal)
	{
		val = newVal;
	}
}
