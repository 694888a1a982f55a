/*
 * Per-node set flag word; reparentByCopy is bit 10, value 1024.
 */
package com.garravex.gcl;

public class BnSetNodeFlags
{
	public long val;

	//{{{  Set flags
	public static final long reparentByCopy = (1 << 0xA);
	//}}}

	public BnSetNodeFlags(long newVal)
	{
		val = newVal;
	}
}
