/*
 * Event response set up by native Init with a request id, code and message; the one-argument form
 * passes 0 and null, and the boolean form skips Init.
 */
package com.garravex.gcl;

import com.garravex.common.Tpaths;

public class BnEventResponse extends BnResponse
{
	// Load the C++ routine library here
	static
	{
		System.load(Tpaths.javaCoreLibPath);
	}

	BnEventResponse(boolean dummy)
	{
	}

	public BnEventResponse(long requestId)
	{
		Init(requestId, 0, null);
	}
	public BnEventResponse(long requestId, int code, String message)
	{
		Init(requestId, code, message);
	}
	protected native void Init(long requestId, int code, String message);
}
