package com.garravex.gcl;

public class BnQueryResponse extends BnResponse
{
	// Load the C++ routine library here
	static
	{
		String libraryPath = "/opt/tms/java/lib";
		System.load(libraryPath + "/" + "libjavacorelib.so");
	}

	BnQueryResponse(boolean dummy)
	{
	}

	/**
	 * Defaults to return code 0 and a null message.
	 */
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
