/*
 * Query response initialised natively from a request id, code and message, defaulting to 0 and
 * null; the boolean constructor does no initialisation.
 */
package com.garravex.gcl;

import com.garravex.common.Tpaths;

public class BnQueryResponse extends BnResponse
{
	// Load the C++ routine library here
	static
	{
		System.load(Tpaths.javaCoreLibPath);
	}

	BnQueryResponse(boolean dummy)
	{
	}

	public BnQueryResponse(long requestId)
	{
		Init(requestId, 0, null);
	}
	public BnQueryResponse(long requestId, int code, String message)
	{
		Init(requestId, code, message);
	}
	native void Init(long requestId, int code, String message);
}
