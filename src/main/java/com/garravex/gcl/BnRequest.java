/*
 * Base for requests whose bindings, node ids and request id are read through native methods, tied
 * to a handle in cptrRequest that starts at 0 and in Java changes only through ReplacePointer.
 * finalize calls native dispose when the object is collected.
 */
package com.garravex.gcl;

import com.garravex.common.Tpaths;

import java.util.ArrayList;

public abstract class BnRequest extends BnMessage
{
	// Load the C++ routine library here
	static
	{
		System.load(Tpaths.javaCoreLibPath);
	}

	public native ArrayList<BnBinding> GetBindings();
	public native int[] GetNodeIds();
	public native BnBinding LookupBinding(String name);

	public native void Dump();
	public native long GetRequestId();

	void ReplacePointer(long cptrRequest)
	{
		this.cptrRequest = cptrRequest;
	}

	public native void dispose();
	protected void finalize()
	{
		dispose();
	}

	protected long cptrRequest = 0;
}
