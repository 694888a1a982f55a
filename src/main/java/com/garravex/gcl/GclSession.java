/*
 * Represents one session under a GclHandle; its state lives in native code reached through
 * cptrSession. Instances come from GclHandle.CreateSession, which also records them for
 * LookupSessionById. The native methods connect, open services, send messages and close, and
 * finalize calls dispose.
 */
package com.garravex.gcl;

import com.garravex.common.Tpaths;

import java.util.concurrent.TimeoutException;

public class GclSession
{
	static {
		System.load(Tpaths.javaCoreLibPath);
	}
	
	/**
	 * Starts at 0; the native Init sets it.
	 */
	protected long cptrSession = 0; 
	
	// Created through GclHandle.CreateSession().
	GclSession( GclHandle gclHandle, String gclClientName )
	{
		this.Init( gclHandle, gclClientName );
	}
	
	protected native void Init( GclHandle handle, String clientName );
	
	// ConnectByProvider()
	public native void ConnectByProvider( String gclProviderStr ) throws TimeoutException;

	// OpenService()
	public native void OpenService( GclBodyProto bodyProto, BapServiceId serviceId, String svcName );
	
	// GetSessionId()
	public native long GetSessionId();
	
	// GetSessionState()
	public native GclSessionState GetSessionState();
	
	// Close()
	public native void Close( boolean force );
	
	// SendMessage()
	//   Sends the message as a request or a response, depending on its type.
	public void SendMessage( BnMessage msg )
	{
		// Dispatches on runtime class: BnRequest goes to SendRequestMessage, BnResponse to
		// SendResponseMessage; any other BnMessage, and null, throws an unchecked
		// RuntimeException.
		if( msg instanceof BnRequest )
		{
			BnRequest req = (BnRequest)msg;
			this.SendRequestMessage( req );
		}
		else if( msg instanceof BnResponse )
		{
			BnResponse resp = (BnResponse)msg;
			this.SendResponseMessage( resp );
		}
		else
		{
			throw new RuntimeException("BnMessage that is neither a BnRequest nor a BnResponse!");
		}
	}
	public native void SendRequestMessage( BnRequest req );
	public native void SendResponseMessage( BnResponse resp );
	public native void dispose();
	@Override
	protected void finalize()
	{
	    this.dispose();
	}
}
