package com.garravex.gcl;

import static org.junit.jupiter.api.Assertions.*;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Test helper: a user of the library joined to the stand-in mgmtd as the program would be (handle,
 * session, GclWrapper, this as the client), recording every callback it hears; and the stand-in
 * mgmtd itself, run in a child process on the tests' own socket directory.
 */
class Peer implements GclClient {
   static Process mgmtd;

   static void startMgmtd() throws Exception {
      Files.createDirectories(Path.of(System.getenv("GCL_SOCKET_DIR")));
      mgmtd = new ProcessBuilder(System.getProperty("gcl.mgmtd")).start();
      String line = new BufferedReader(new InputStreamReader(mgmtd.getInputStream())).readLine();
      assertTrue(line != null && line.contains("listening"), "mgmtd said: " + line);
   }

   static void stopMgmtd() throws Exception {
      mgmtd.destroy();
      mgmtd.waitFor();
   }

   final GclHandle handle;
   final GclSession session;
   final GclWrapper wrapper;
   final BlockingQueue<Object[]> heard = new LinkedBlockingQueue<>();

   Peer(String name) throws Exception {
      handle = new GclHandle(1);
      session = handle.CreateSession(name);
      wrapper = new GclWrapper(session, this);
      handle.SetGclClient(wrapper);
      session.ConnectByProvider(GclWrapper.mgmtdProviderId);
      session.OpenService(GclBodyProto.bnode, BapServiceId.mgmt, "mgmt");
      handle.Go();
   }

   /** The next callback heard, which must be the one named; its arguments after the session. */
   Object[] next(String callback) throws InterruptedException {
      Object[] got = heard.poll(5, TimeUnit.SECONDS);
      assertNotNull(got, "no " + callback);
      assertEquals(callback, got[0]);
      return got;
   }

   /** Waits for the admin and service notifications of the constructor. */
   Peer ready() throws InterruptedException {
      next("NotifyAdminReady");
      next("NotifyServiceAvail");
      return this;
   }

   void close() {
      session.Close(false);
      handle.Shutdown();
   }

   void hear(Object... args) {
      heard.add(args);
   }

   public void NotifyAdminReady(GclSession s, boolean isReady, boolean success) { hear("NotifyAdminReady", isReady, success); }
   public void NotifyServiceAvail(GclSession s, GclBodyProto proto, BapServiceId id, boolean isAvail, boolean success) {
      hear("NotifyServiceAvail", proto, id, isAvail, success);
   }
   public void HandleQueryRequest(GclSession s, BnQueryRequest req) { hear("HandleQueryRequest", req); }
   public void HandleQueryResponse(GclSession s, BnQueryResponse resp) { hear("HandleQueryResponse", resp); }
   public void HandleSetRequest(GclSession s, BnSetRequest req) { hear("HandleSetRequest", req); }
   public void HandleSetResponse(GclSession s, BnSetResponse resp) { hear("HandleSetResponse", resp); }
   public void HandleActionRequest(GclSession s, BnActionRequest req) { hear("HandleActionRequest", req); }
   public void HandleActionResponse(GclSession s, BnActionResponse resp) { hear("HandleActionResponse", resp); }
   public void HandleEventRequest(GclSession s, BnEventRequest req) { hear("HandleEventRequest", req); }
   public void HandleEventResponse(GclSession s, BnEventResponse resp) { hear("HandleEventResponse", resp); }
   public void HandleSessionClose(GclSession s, boolean isActive) { hear("HandleSessionClose", isActive); }
}
