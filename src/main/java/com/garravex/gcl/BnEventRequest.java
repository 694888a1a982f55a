/*
 * Event request filled through native methods: the public constructor passes the event name to
 * native Init, and the one-argument AppendNode supplies zero flags. The boolean constructor runs
 * no Init.
 */
package com.garravex.gcl;

import com.garravex.common.Tpaths;

public class BnEventRequest extends BnRequest
{
	// Load the C++ routine library here
	static
	{
		System.load(Tpaths.javaCoreLibPath);
	}

	BnEventRequest(boolean dummy)
	{
	}

	public BnEventRequest(String eventName)
	{
		Init(eventName);
	}

	protected native void Init(String eventName);
	public native String GetEventName();

	public native void SetEventName(String eventName);
	public int AppendNode(BnBinding binding)
	{
		return(AppendNode(new BnEventNodeFlags(0), binding));
	}
	public native int AppendNode(BnEventNodeFlags flags, BnBinding binding);
}
