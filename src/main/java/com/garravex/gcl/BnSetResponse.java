/*
 * Response to a set request, set up by native Init; the constructor taking only a request id
 * passes code 0 and a null message.
 */
package com.garravex.gcl;

import com.garravex.common.Tpaths;

public class BnSetResponse extends BnResponse
{
	static {
		System.load(Tpaths.javaCoreLibPath);
	}
	
	BnSetResponse( boolean createFlag )
	{
		// C++ code will both create object and assign ptr.
	}
	
	public BnSetResponse( long requestId )
	{
		this.Init( requestId, 0, null );
	}
	public BnSetResponse( long requestId, int ecode, String emessage )
	{
		this.Init( requestId, ecode, emessage );
	}
	protected native void Init( long requestId, int ecode, String emessage );

}
