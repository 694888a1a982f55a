/*
 * Query node flag word in val, with selector bits between 8 and 16 and quantity bits 18 and 19 as
 * constants to OR together.
 */
package com.garravex.gcl;

public class BnQueryNodeFlags
{
	public long val;

	//{{{  Query node selector flags
	public static final long selClassNoConfig = (1 << 0x8);
	/**
	 * Shifts are int arithmetic widened to long, e.g. 1 << 0x9 = 512; a bit at 31 or above would
	 * need 1L.
	 */
	public static final long selClassNoState = (1 << 0x9);
	public static final long selClassEnterPassthrough = (1 << 0xA);

	public static final long selIterateSubtree = (1 << 0xC);
	public static final long selIterateIncludeSelf = (1 << 0xD);
	public static final long selIterateLeafNodesOnly = (1 << 0xE);

	public static final long selIterateCount = (1 << 0x10);
	//}}}
	//{{{  Select quantity flags
	public static final long cleartext = (1 << 0x12);
	public static final long asSaved = (1 << 0x13);
	//}}}

	public BnQueryNodeFlags(long newVal)
	{
		val = newVal;
	}
}
