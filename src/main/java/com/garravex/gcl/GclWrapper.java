/*
 * Wraps a GclSession so callers can send requests either blocking until the matching response
 * arrives or asynchronously, with the response routed to a client. Each sent request is recorded
 * in pendingRequests, which sending threads and the response callbacks share under a lock on that
 * list. Response callbacks match entries by request id: a synchronous waiter gets the response and
 * a semaphore release, while an async entry is removed and its client gets the response. Other
 * callbacks go to the optional wrapped client, and the helper methods build query, set, action and
 * event requests on the synchronous path.
 */
package com.garravex.gcl;

import com.garravex.common.LcLogSeverity;
import com.garravex.common.Syslog;
import com.garravex.common.Tpaths;

import java.util.ArrayList;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class GclWrapper implements GclClient {

	static {
		// Runs once when the class is first initialized, so the library backing the native methods
		// below is loaded before either can be called.
		System.load(Tpaths.javaCoreLibPath);
	}

	public GclWrapper(GclSession newGclSession) {
		Init(newGclSession, null);
	}

	public GclWrapper(GclSession newGclSession, GclClient newGclClient) {
		Init(newGclSession, newGclClient);
	}

	/**
	 * Shared by both constructors; newGclClient may be null, in which case pass-through callbacks
	 * are dropped and async requests sent without their own client get no response delivered.
	 */
	void Init(GclSession newGclSession, GclClient newGclClient) {
		this.gclSession = newGclSession;
		this.gclClient = newGclClient;
		pendingRequests = new ArrayList<GclWrapperRequest>();
	}

	public BnResponse SendRequestSync(BnRequest request) throws TimeoutException, InterruptedException, GclErrorException {
		return SendRequestSync(request, defaultTimeoutMs);
	}

	public BnResponse SendRequestSync(BnRequest request, long timeout) throws TimeoutException, InterruptedException, GclErrorException {
		Semaphore sema = new Semaphore(0);
		
		GclWrapperRequest gwr = new GclWrapperRequest();
		gwr.synch = true;
		gwr.sema = sema;

		// Sending and recording happen under one lock, so a response handled on another thread
		// cannot search the list before this entry is added; without it the response would be
		// logged as unexpected and the waiter would time out.
		synchronized(pendingRequests) {
			gclSession.SendMessage(request);
			gwr.reqId = request.GetRequestId();
			Syslog.get().Log(LcLogSeverity.INFO, "Sent request id " +gwr.reqId);
			pendingRequests.add(gwr);
		}

		// A negative timeout waits indefinitely.
		boolean ok;
		if (timeout < 0)
		{
			sema.acquire();
			ok = true;
		}
		else
		{
			// Returns false if no response arrives in time; with the default of 70000 ms the
			// caller waits at most 70 seconds.
			ok = sema.tryAcquire(timeout, TimeUnit.MILLISECONDS);
		}
		
		// The entry is removed whether or not a response came, since HandleResponse leaves
		// synchronous entries in place; a response arriving after this point is logged as
		// unexpected.
		synchronized(pendingRequests) {
			pendingRequests.remove(gwr);
		}
		
		// Only a response with code 0 is returned; any other code is thrown inside a
		// GclErrorException carrying the full response.
		if (ok == false) {
			throw new TimeoutException("Request timed out after " +timeout +" milliseconds");
		}
		else if (gwr.resp.GetCode() != 0)
		{
			throw new GclErrorException(gwr.resp);
		}
		else
		{
			return gwr.resp;
		}
	}

	/**
	 * The response goes to the client given at construction, if any.
	 */
	public long SendRequestAsync(BnRequest request) {
		return SendRequestAsync(request, null);
	}

	public long SendRequestAsync(BnRequest request, GclClient respClient)
	{
		GclWrapperRequest gwr = new GclWrapperRequest();
		gwr.synch = false;
		// A client passed for this call overrides the wrapper's default client for this one
		// response.
		gwr.client = (respClient != null) ? respClient : gclClient;

		synchronized(pendingRequests) {
			gclSession.SendMessage(request);
			gwr.reqId = request.GetRequestId();
			pendingRequests.add(gwr);
		}
			
		// The returned id lets the caller match this request to the response its client receives
		// later.
		return request.GetRequestId();
	}

	// Simpler ways to call SendRequestSync().

	public BnBinding GetBinding(String bname) throws TimeoutException, InterruptedException, GclErrorException {
		// Sends a single get node and returns the first binding in the response, or null when the
		// response holds none.
		BnQueryRequest req = new BnQueryRequest();
		req.AppendNode(BnQuerySubop.get, bname);
		BnResponse resp = SendRequestSync(req);
		ArrayList<BnBinding> bindings = resp.GetBindings();
		if (bindings.size() == 0)
		{
			return null;
		}

		return bindings.get(0);
	}
	/**
	 * A missing binding yields null rather than an exception.
	 */
	public BnAttrib GetBindingValue(String bname) throws TimeoutException, InterruptedException, GclErrorException {
		BnBinding binding = GetBinding(bname);
		return (binding != null) ? binding.GetValue() : null;
	}

	public String GetBindingValueString(String bname) throws TimeoutException, InterruptedException, GclErrorException {
		BnAttrib attrib = GetBindingValue(bname);
		return (attrib != null) ? attrib.GetString() : null;
	}

	/**
	 * Collects each child's value string, skipping children with no value; for three children
	 * where one has no value, two names are returned.
	 */
	public ArrayList<String> GetChildNames(String bnameParent)
			throws TimeoutException, InterruptedException, GclErrorException {
		ArrayList<BnBinding> bindings = IterateBinding(bnameParent);
		ArrayList<String> names = new ArrayList<String>();
		for (int i = 0;  i < bindings.size();  i++)
		{
			BnBinding binding = bindings.get(i);
			BnAttrib val = binding.GetValue();
			if (val != null)
			{
				names.add(val.GetString());
			}
		}
		return names;
	}
	
	/**
	 * Unlike GetChildNames, this returns every binding's name, with no skipping.
	 */
	public ArrayList<String> GetChildFullNames(String bnameParent)
			throws TimeoutException, InterruptedException, GclErrorException {
		ArrayList<BnBinding> bindings = IterateBinding(bnameParent, new BnQueryNodeFlags(0));
		ArrayList<String> names = new ArrayList<String>();
		for (int i = 0;  i < bindings.size();  i++)
		{
			names.add(bindings.get(i).GetName());
		}
		return names;
	}

	public ArrayList<BnBinding> IterateBinding(String bnameParent) throws TimeoutException, InterruptedException, GclErrorException {
		return IterateBinding(bnameParent, new BnQueryNodeFlags(0));
	}

	/**
	 * Flags of 0 are what the one-argument overload passes.
	 */
	public ArrayList<BnBinding> IterateBinding(String bnameParent, BnQueryNodeFlags flags) throws TimeoutException, InterruptedException, GclErrorException {
		BnQueryRequest req = new BnQueryRequest();
		req.AppendNode(BnQuerySubop.iterate, flags, bnameParent);
		return SendRequestSync(req).GetBindings();
	}

	public BnSetResponse ModifyBinding(BnBinding newBinding)
			throws TimeoutException, InterruptedException, GclErrorException {
		
		BnSetRequest req = new BnSetRequest();
		req.AppendNode(BnSetSubop.modify, newBinding);
		// Each set helper casts the response; a response of another type would throw
		// ClassCastException.
		return (BnSetResponse) SendRequestSync(req);
	}

	public BnSetResponse DeleteBinding(String bname)
			throws TimeoutException, InterruptedException, GclErrorException {
		
		BnSetRequest req = new BnSetRequest();
		req.AppendNode(BnSetSubop.delete, new BnBinding(bname));
		return (BnSetResponse) SendRequestSync(req);
	}

	public BnSetResponse ResetBinding(String bname)
			throws TimeoutException, InterruptedException, GclErrorException {
		
		BnSetRequest req = new BnSetRequest();
		req.AppendNode(BnSetSubop.reset, new BnBinding(bname));
		return (BnSetResponse) SendRequestSync(req);
	}

	public BnSetResponse ReparentBinding(String nodeName, String graftUnderName, String newSelfName)
			throws TimeoutException, InterruptedException, GclErrorException {
		
		BnSetRequest req = new BnSetRequest();
		// Sends one reparent node with flags 0, moving nodeName under graftUnderName and naming it
		// newSelfName.
		req.AppendReparent(new BnSetNodeFlags(0), nodeName, graftUnderName, newSelfName);
		return (BnSetResponse) SendRequestSync(req);
	}

	/**
	 * Bindings are appended in argument order; with none given the action is sent with no nodes.
	 */
	public BnActionResponse SendAction(String actionName, BnBinding ... bindings) throws TimeoutException, InterruptedException, GclErrorException
	{
		BnActionRequest req = new BnActionRequest(actionName);
		for (int i = 0;  i < bindings.length;  i++)
		{
			req.AppendNode(bindings[i]);
		}
		return (BnActionResponse) SendRequestSync(req);
	}

	public BnEventResponse SendEvent(String eventName, BnBinding ... bindings) throws TimeoutException, InterruptedException, GclErrorException
	{
		BnEventRequest req = new BnEventRequest(eventName);
		for (int i = 0;  i < bindings.length;  i++)
		{
			req.AppendNode(bindings[i]);
		}
		return (BnEventResponse) SendRequestSync(req);
	}
	
	/**
	 * Holds old and new bindings plus unspecified change names, as returned by
	 * DbChangeEventExtract; the lists are stored as given.
	 */
	public static class DbChangeList {
		public DbChangeList(ArrayList<BnBinding> newOldBindings, ArrayList<BnBinding> newNewBindings, ArrayList<String> newUnspecChanges) {
			oldBindings = newOldBindings;
			newBindings = newNewBindings;
			unspecChanges = newUnspecChanges;
		}
		public ArrayList<BnBinding> oldBindings;
		public ArrayList<BnBinding> newBindings;
		public ArrayList<String> unspecChanges;
	};

	public static native DbChangeList DbChangeEventExtract(BnEventRequest req);

	public static native void DispatchMonRequest(GclSession sess, BnQueryRequest req, GclMonProvider prov);



	////////////////////////////////////////////////////////////////////////

	private class GclWrapperRequest{
		public GclWrapperRequest() {}
		/**
		 * Chooses the matching path in HandleResponse: a synchronous entry is released and left in
		 * the list, an async entry is removed and its client returned.
		 */
		public boolean synch = true;
		public Semaphore sema = null;
		public long reqId = -1;
		/**
		 * Written by HandleResponse before sema is released; the semaphore's release and acquire
		 * order this write before the waiting thread reads it.
		 */
		public BnResponse resp = null;
		/**
		 * Gets the response of an async request.
		 */
		public GclClient client = null;
	};


	////////////////////////////////////////////////////////////////////

	public void NotifyAdminReady(GclSession sess, boolean ready, boolean allReady) {
		// Just pass through.
		if (gclClient != null)
			gclClient.NotifyAdminReady(sess, ready, allReady);
	}


	/**
	 * Like the other request and notify callbacks, forwarded unchanged to the wrapped client when
	 * one was given.
	 */
	public void NotifyServiceAvail(GclSession sess, GclBodyProto proto, BapServiceId serviceId, boolean available, boolean allReady) {
		// Just pass through.
		if (gclClient != null)
			gclClient.NotifyServiceAvail(sess, proto, serviceId, available, allReady);
	}

	// Implements GclClient.

	// Returns the client that the response of an async request should be passed on to, else null.
	protected GclClient HandleResponse(GclSession sess, BnResponse resp)
	{
		// Responses from any session other than the wrapped one are ignored with a warning, so
		// nothing is forwarded.
		if (sess != gclSession)
		{
			Syslog.get().Log(LcLogSeverity.WARNING, "GCL session did not match!");
			return null;
		}

		long reqId = resp.GetRequestId();
		synchronized(pendingRequests) {
			Syslog.get().Log(LcLogSeverity.INFO, "Got response to request id " +reqId);

			int i = 0;
			// Linear scan under the list lock; the first entry with the same id is used.
			for (i = 0; i < pendingRequests.size(); i++)
			{
				GclWrapperRequest pr = pendingRequests.get(i);
				if (pr.reqId == reqId)
				{
					if (pr.synch)
					{
						// resp is set before release so that the waiter, once woken, reads a
						// non-null response.
						pr.resp = resp;
						pr.sema.release();
						return null;
					}
					else
					{
						// Async entries are removed here because no thread waits to remove them.
						pr = pendingRequests.remove(i);
						return pr.client;
					}
				}
			}
		}
		// Reached when no entry matches, for example when a synchronous request already timed out
		// and removed its entry.
		Syslog.get().Log(LcLogSeverity.WARNING, "Got unexpected response to request " +reqId +": maybe we timed out on it before?");
		return null;
	}

	public void HandleQueryRequest(GclSession sess, BnQueryRequest req)
	{
		// Just pass through.
		if (gclClient != null)
			gclClient.HandleQueryRequest(sess, req);
	}

	public void HandleQueryResponse(GclSession sess, BnQueryResponse resp)
	{
		// A non-null client is returned only for a matched async request; synchronous and
		// unmatched responses stop here.
		GclClient client = HandleResponse(sess, resp);
		if (client != null)
		{
			// Just pass through.
			client.HandleQueryResponse(sess, resp);
		}
	}

	public void HandleSetRequest(GclSession sess, BnSetRequest req)
	{
		// Just pass through.
		if (gclClient != null)
			gclClient.HandleSetRequest(sess, req);
	}

	public void HandleSetResponse(GclSession sess, BnSetResponse resp)
	{
		GclClient client = HandleResponse(sess, resp);
		if (client != null)
		{
			// Just pass through.
			client.HandleSetResponse(sess, resp);
		}
	}

	public void HandleActionRequest(GclSession sess, BnActionRequest req)
	{
		// Just pass through.
		if (gclClient != null)
			gclClient.HandleActionRequest(sess, req);
	}

	public void HandleActionResponse(GclSession sess, BnActionResponse resp)
	{
		GclClient client = HandleResponse(sess, resp);
		if (client != null)
		{
			// Just pass through.
			client.HandleActionResponse(sess, resp);
		}
	}

	public void HandleEventRequest(GclSession sess, BnEventRequest req)
	{
		// Just pass through.
		if (gclClient != null)
			gclClient.HandleEventRequest(sess, req);
	}

	public void HandleEventResponse(GclSession sess, BnEventResponse resp)
	{
		GclClient client = HandleResponse(sess, resp);
		if (client != null)
		{
			// Just pass through.
			client.HandleEventResponse(sess, resp);
		}
	}

	public void HandleSessionClose(GclSession sess, boolean force)
	{
		// Just pass through.
		if (gclClient != null)
			gclClient.HandleSessionClose(sess, force);
	}


	////////////////////////////////////////////////////////////////////////

	public long defaultTimeoutMs = 70000; // 70 seconds.

	public static final String mgmtdProviderId = "mgmtd";

	public static final String dbchangeEventName = "/mgmtd/notify/dbchange";

	/**
	 * Only responses from this session are matched by HandleResponse.
	 */
	protected GclSession gclSession;
	protected GclClient gclClient;
	
	/**
	 * Guarded by synchronizing on the list itself in every method that reads or changes it.
	 */
	protected ArrayList<GclWrapperRequest> pendingRequests;
	
}
