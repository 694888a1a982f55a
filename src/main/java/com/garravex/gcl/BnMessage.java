/*
 * Common interface for requests and responses: the binding list, node ids, lookup by name, and a
 * dump.
 */
package com.garravex.gcl;

import java.util.ArrayList;

public abstract class BnMessage
{
	abstract public ArrayList<BnBinding> GetBindings();
	abstract public int[] GetNodeIds();
	abstract public BnBinding LookupBinding(String name);

	abstract public void Dump();
}
