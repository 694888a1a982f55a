/*
 * Checked exception carrying the failed response; its message reads like Response code 5: text.
 */
package com.garravex.gcl;

public class GclErrorException extends Exception
{
	public BnResponse resp;
	
	GclErrorException( BnResponse resp )
	{
		super( "Response code " + resp.GetCode() + ": " + resp.GetMessage() );
		this.resp = resp;
	}
}
