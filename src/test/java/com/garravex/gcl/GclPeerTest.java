package com.garravex.gcl;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Two sessions, app and netmon, as two users would join them. */
public class GclPeerTest {
   static Peer app, netmon;

   /** Serves /netmon/stats/eth0/rx = 42 and /netmon/stats/eth1/rx = 7. */
   static final GclMonProvider stats = new GclMonProvider() {
      // Gives child names for iteration: the two interfaces under /netmon/stats, "rx" under each
      // of them, and an empty list anywhere else.
      public ArrayList<String> IterateBinding(Bname bname) {
         String name = bname.GetName();
         if (name.equals("/netmon/stats")) return new ArrayList<>(List.of("eth0", "eth1"));
         return new ArrayList<>(name.matches("/netmon/stats/eth[01]") ? List.of("rx") : List.of());
      }
      // Returns a valued binding for each of the two counters, a binding without a value for any
      // other name under /netmon/stats such as an interface node, and null outside it, so a
      // GetBinding of /netmon/other comes back null.
      public BnBinding GetBinding(Bname bname) {
         String name = bname.GetName();
         if (name.equals("/netmon/stats/eth0/rx")) return new BnBinding(name, new BnAttribUint64(BigInteger.valueOf(42)));
         if (name.equals("/netmon/stats/eth1/rx")) return new BnBinding(name, new BnAttribUint64(BigInteger.valueOf(7)));
         return name.startsWith("/netmon/stats/") ? new BnBinding(name) : null;
      }
   };

   @BeforeAll
   static void start() throws Exception {
      Peer.startMgmtd();
      app = new Peer("app").ready();
      netmon = new Peer("netmon") {
         public void HandleActionRequest(GclSession s, BnActionRequest req) {
            super.HandleActionRequest(s, req);
            // The reply reuses the request's id with code 0 and no message; the id is what ties it
            // to the sender's SendAction.
            BnActionResponse resp = new BnActionResponse(req.GetRequestId(), 0, null);
            resp.AppendBinding(new BnBinding("result", BnType.btString, "reply from " + req.GetActionName()));
            s.SendMessage(resp);
         }
         public void HandleQueryRequest(GclSession s, BnQueryRequest req) {
            // Every query is answered from the stats provider's IterateBinding and GetBinding
            // results.
            GclWrapper.DispatchMonRequest(s, req, stats);
         }
      }.ready();
   }

   @AfterAll
   static void stop() throws Exception {
      // The peers are closed before mgmtd stops.
      app.close();
      netmon.close();
      Peer.stopMgmtd();
   }

   @Test
   public void actionsReachTheirHandlerOrFail() throws Exception {
      // SendAction returns netmon's response, and the request reaches netmon with its binding
      // intact.
      BnActionResponse resp = app.wrapper.SendAction("/netmon/actions/ping", new BnBinding("host", BnType.btIpv4addr, "10.0.0.1"));
      BnActionRequest req = (BnActionRequest) netmon.next("HandleActionRequest")[1];
      assertEquals("/netmon/actions/ping", req.GetActionName());
      assertEquals("10.0.0.1", req.LookupBinding("host").GetValue().GetString());
      assertEquals(0, resp.GetCode());
      assertEquals("reply from /netmon/actions/ping", resp.LookupBinding("result").GetValue().GetString());

      // An action name that no session handles comes back as a GclErrorException whose message
      // names the action.
      GclErrorException e = assertThrows(GclErrorException.class, () -> app.wrapper.SendAction("/nobody/x"));
      assertTrue(e.getMessage().contains("/nobody/x"), e.getMessage());
   }

   @Test
   public void eventsReachOtherSessions() throws Exception {
      // The sender gets code 0 back, while the event itself is delivered to the other session.
      assertEquals(0, app.wrapper.SendEvent("/app/started", new BnBinding("pid", BnType.btUint32, "42")).GetCode());
      BnEventRequest req = (BnEventRequest) netmon.next("HandleEventRequest")[1];
      assertEquals("/app/started", req.GetEventName());
      assertEquals("42", req.LookupBinding("pid").GetValue().GetString());
   }

   @Test
   public void changeNoticesReachOtherSessions() throws Exception {
      BnSetRequest create = new BnSetRequest();
      create.AppendNode(BnSetSubop.create, "/system/hostname", BnType.btString, "gw1");
      app.wrapper.SendRequestSync(create);
      // Creating a node raises a change notice with no old bindings, and the new node appears
      // among the new bindings.
      GclWrapper.DbChangeList created = GclWrapper.DbChangeEventExtract((BnEventRequest) netmon.next("HandleEventRequest")[1]);
      assertEquals(List.of(), created.oldBindings);
      assertTrue(created.newBindings.contains(new BnBinding("/system/hostname", BnType.btString, "gw1")));

      app.wrapper.ModifyBinding(new BnBinding("/system/hostname", BnType.btString, "gw2"));
      BnEventRequest notice = (BnEventRequest) netmon.next("HandleEventRequest")[1];
      assertEquals(GclWrapper.dbchangeEventName, notice.GetEventName());
      // A modify pairs the old and new values of the same name.
      GclWrapper.DbChangeList changes = GclWrapper.DbChangeEventExtract(notice);
      assertEquals("/system/hostname", changes.oldBindings.get(0).GetName());
      assertEquals("gw1", changes.oldBindings.get(0).GetValue().GetString());
      assertEquals("gw2", changes.newBindings.get(0).GetValue().GetString());

      app.wrapper.ReparentBinding("/system/hostname", "/system", "name");
      changes = GclWrapper.DbChangeEventExtract((BnEventRequest) netmon.next("HandleEventRequest")[1]);
      // A reparent is reported as unspecified changes that name the old and the new path, with no
      // old or new bindings.
      assertEquals(List.of("/system/hostname", "/system/name"), changes.unspecChanges);
      assertTrue(changes.oldBindings.isEmpty() && changes.newBindings.isEmpty());
   }

   @Test
   public void monitoringProviderAnswersQueries() throws Exception {
      // Values and children under /netmon/stats come from netmon's provider by way of mgmtd.
      assertEquals("42", app.wrapper.GetBindingValueString("/netmon/stats/eth0/rx"));
      assertEquals(List.of("/netmon/stats/eth0", "/netmon/stats/eth1"), app.wrapper.GetChildFullNames("/netmon/stats"));
      List<String> all = new ArrayList<>();
      // A subtree iteration lists each node before its children: eth0, its rx, then eth1 and its
      // rx.
      for (BnBinding b : app.wrapper.IterateBinding("/netmon/stats", new BnQueryNodeFlags(BnQueryNodeFlags.selIterateSubtree)))
         all.add(b.GetName());
      assertEquals(List.of("/netmon/stats/eth0", "/netmon/stats/eth0/rx", "/netmon/stats/eth1", "/netmon/stats/eth1/rx"), all);
      assertNull(app.wrapper.GetBinding("/netmon/other"));
   }
}
