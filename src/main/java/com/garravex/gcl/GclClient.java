/*
 * Callbacks an application implements and gives to GclHandle, by constructor or SetGclClient; each
 * receives the GclSession it concerns. They cover admin readiness, service availability, requests
 * and responses of four message kinds, and session close.
 */
package com.garravex.gcl;

public interface GclClient
{
	void NotifyAdminReady( GclSession gcl, boolean isReady, boolean success );
    void NotifyServiceAvail( GclSession gcl, GclBodyProto bodyProto, BapServiceId serviceId, boolean isAvail, boolean success );
    void HandleQueryRequest( GclSession gcl, BnQueryRequest req );
    void HandleQueryResponse( GclSession gcl, BnQueryResponse resp );
    void HandleSetRequest( GclSession gcl, BnSetRequest req );
    void HandleSetResponse( GclSession gcl, BnSetResponse resp );
    void HandleActionRequest( GclSession gcl, BnActionRequest req );
    void HandleActionResponse( GclSession gcl, BnActionResponse resp );
    void HandleEventRequest( GclSession gcl, BnEventRequest req );
    void HandleEventResponse( GclSession gcl, BnEventResponse resp );
    void HandleSessionClose( GclSession gcl, boolean is_active );
}
