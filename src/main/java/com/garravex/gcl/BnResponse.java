/*
 * Base for responses accessed through native methods via the handle in cptrResponse, which starts
 * at 0 and in Java changes only through ReplacePointer. Beyond lookups it sets and reads a return
 * code and message and appends bindings; finalize calls native dispose.
 */
package com.garravex.gcl;

import com.garravex.common.Tpaths;

import java.util.ArrayList;

public abstract class BnResponse extends BnMessage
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

	public native void SetReturnCodeMessage(int code, String message);
	public void AppendBinding(BnBinding newBinding)
	{
		// Passes -1 as the index, leaving its meaning to the native AppendBinding.
		AppendBinding(newBinding, -1);
	}
	public native void AppendBinding(BnBinding binding, int index);
	public native int GetCode();
	public native String GetMessage();

	void ReplacePointer(long cptrResponse)
	{
		this.cptrResponse = cptrResponse;
	}

	public native void dispose();
	protected void finalize() {
		dispose();
	}
	
	protected long cptrResponse = 0;
}
