package com.garravex.gcl;

import static org.junit.jupiter.api.Assertions.*;

import java.util.concurrent.TimeoutException;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class GclSessionTest {

   @BeforeAll
   static void start() throws Exception { Peer.startMgmtd(); }

   @AfterAll
   static void stop() throws Exception { Peer.stopMgmtd(); }

   @Test
   public void connectsOpensServiceAndCloses() throws Exception {
      Peer app = new Peer("app");
      // A new peer first hears that admin is ready, then that the bnode service on mgmt is
      // available. Each array holds the callback name and the arguments after the session.
      assertArrayEquals(new Object[] {"NotifyAdminReady", true, true}, app.next("NotifyAdminReady"));
      assertArrayEquals(new Object[] {"NotifyServiceAvail", GclBodyProto.bnode, BapServiceId.mgmt, true, true},
            app.next("NotifyServiceAvail"));
      assertEquals(GclSessionState.connected, app.session.GetSessionState());
      assertSame(app.session, app.handle.LookupSessionById(app.session.GetSessionId()));
      assertNull(app.handle.LookupSessionById(-1));

      app.session.OpenService(GclBodyProto.gen, BapServiceId.admin, "admin");
      // Index 3 is the first boolean of the notice: true for the mgmt service above, false for the
      // admin service asked for here.
      assertEquals(false, app.next("NotifyServiceAvail")[3]);

      app.close();
      assertEquals(GclSessionState.closed, app.session.GetSessionState());
      // After close the handle's event thread must end within five seconds, or it would keep the
      // JVM running.
      app.handle.eventThread.join(5000);
      assertFalse(app.handle.eventThread.isAlive());
   }

   @Test
   public void mgmtdGoingAwayClosesSessionsAndLaterConnectsTimeOut() throws Exception {
      Peer app = new Peer("app").ready();
      Peer.stopMgmtd();
      try {
         // A close caused by mgmtd going away is reported with false, and the session state
         // becomes closed.
         assertArrayEquals(new Object[] {"HandleSessionClose", false}, app.next("HandleSessionClose"));
         assertEquals(GclSessionState.closed, app.session.GetSessionState());
         GclSession again = app.handle.CreateSession("again");
         // Without mgmtd, connecting ends in a TimeoutException rather than an immediate failure,
         // and the unconnected session refuses to send.
         assertThrows(TimeoutException.class, () -> again.ConnectByProvider(GclWrapper.mgmtdProviderId));
         assertThrows(IllegalStateException.class, () -> again.SendMessage(new BnQueryRequest()));
      } finally {
         app.close();
         Peer.startMgmtd();
      }
   }

   @Test
   public void asyncResponseReachesTheClient() throws Exception {
      Peer app = new Peer("app").ready();
      BnQueryRequest req = new BnQueryRequest();
      req.AppendNode(BnQuerySubop.get, "/mgmtd/db/revision_id");
      // The async send returns a nonzero request id at once, and the response later reaches the
      // wrapper's client carrying the same id.
      long id = app.wrapper.SendRequestAsync(req);
      assertNotEquals(0, id);
      BnQueryResponse resp = (BnQueryResponse) app.next("HandleQueryResponse")[1];
      assertEquals(id, resp.GetRequestId());
      assertNotNull(resp.LookupBinding("/mgmtd/db/revision_id"));

      Peer other = new Peer("other").ready();
      // Naming another client sends the response there instead, so app's client hears nothing.
      long otherId = app.wrapper.SendRequestAsync(req, other);
      assertEquals(otherId, ((BnQueryResponse) other.next("HandleQueryResponse")[1]).GetRequestId());
      assertTrue(app.heard.isEmpty());
      other.close();
      app.close();
   }

   @Test
   public void wrapperWithoutClientDropsWhatIsNotItsOwn() throws Exception {
      Peer app = new Peer("app").ready();
      GclWrapper bare = new GclWrapper(app.session);
      // A wrapper without a client drops the callbacks it does not handle itself, without raising
      // an error.
      assertDoesNotThrow(() -> bare.NotifyAdminReady(app.session, true, true));
      assertDoesNotThrow(() -> bare.HandleEventRequest(app.session, new BnEventRequest("/x")));
      app.close();
   }

   @Test
   public void syncRequestNobodyAnswersTimesOut() throws Exception {
      Peer app = new Peer("app").ready();
      Peer silent = new Peer("silent").ready();
      BnQueryRequest req = new BnQueryRequest();
      req.AppendNode(BnQuerySubop.get, "/silent/x");
      // The silent peer receives the query but never answers, so the sync send with a limit of 300
      // throws TimeoutException.
      assertThrows(TimeoutException.class, () -> app.wrapper.SendRequestSync(req, 300));
      assertNotNull(silent.next("HandleQueryRequest"));
      app.close();
      silent.close();
   }
}
