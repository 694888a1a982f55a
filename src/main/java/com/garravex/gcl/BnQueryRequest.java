/*
 * Query request configured through native code. Constructors hand flags and an optional database
 * name to native Init, defaulting to zero flags and a null name. Nodes are added with a subop,
 * node flags, a name and optionally per-wildcard options; the flagless AppendNode supplies zero
 * node flags.
 */
package com.garravex.gcl;

import com.garravex.common.Tpaths;

import java.util.ArrayList;

public class BnQueryRequest extends BnRequest
{
	// Load the C++ routine library here
	static
	{
		System.load(Tpaths.javaCoreLibPath);
	}

	BnQueryRequest(boolean dummy)
	{
	}

	public BnQueryRequest()
	{
		Init(new BnQueryFlags(0), null);
	}

	public BnQueryRequest(BnQueryFlags flags)
	{
		Init(flags, null);
	}

	public BnQueryRequest(BnQueryFlags flags, String dbName)
	{
		Init(flags, dbName);
	}

	protected native void Init(BnQueryFlags flags, String dbName);
	public native void SetOptionCondDbRevisionId(int revisionId);

	public int AppendNode(BnQuerySubop subop, String nodeName)
	{
		return(AppendNode(subop, new BnQueryNodeFlags(0), nodeName));
	}
	public native int AppendNode(BnQuerySubop subop, BnQueryNodeFlags flags, String nodeName);
	public native int AppendNode(BnQuerySubop subop, BnQueryNodeFlags flags, String nodeName, ArrayList<BnQueryNodePerWild> perWilds);
}
