/*
 * Mutable wrapper around a long flag word passed when appending event nodes.
 */
package com.garravex.gcl;

public class BnEventNodeFlags
{
	public long val;

	public BnEventNodeFlags(long newVal)
	{
		val = newVal;
	}
}
