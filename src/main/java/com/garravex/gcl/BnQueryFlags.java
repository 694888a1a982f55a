/*
 * Mutable holder for a query's flag word, passed to BnQueryRequest's native Init.
 */
package com.garravex.gcl;

public class BnQueryFlags
{
	public long val;

	public BnQueryFlags(long newVal)
	{
		val = newVal;
	}
}
