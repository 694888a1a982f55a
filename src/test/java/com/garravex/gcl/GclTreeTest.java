/*
 * Tests reading and changing the mgmtd tree through GclWrapper from one shared peer. mgmtd starts
 * once for the class, so the tree persists across tests and each test works under its own
 * top-level node, /t6 to /t11. create turns alternating names and values into one set request of
 * btString create nodes. names reduces bindings to their names for comparison. Failures come back
 * as GclErrorException, which carries the response.
 */
package com.garravex.gcl;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class GclTreeTest {
   static Peer app;

   @BeforeAll
   static void start() throws Exception {
      Peer.startMgmtd();
      app = new Peer("app").ready();
   }

   @AfterAll
   static void stop() throws Exception {
      app.close();
      Peer.stopMgmtd();
   }

   static BnResponse set(BnSetRequest req) throws Exception {
      return app.wrapper.SendRequestSync(req);
   }

   /**
    * Names and values are read two at a time, so the arguments must come in pairs; an odd count
    * would index past the end.
    */
   static BnResponse create(String... namesAndValues) throws Exception {
      BnSetRequest req = new BnSetRequest();
      for (int i = 0; i < namesAndValues.length; i += 2)
         req.AppendNode(BnSetSubop.create, namesAndValues[i], BnType.btString, namesAndValues[i + 1]);
      return set(req);
   }

   static List<String> names(List<BnBinding> bindings) {
      List<String> names = new ArrayList<>();
      for (BnBinding b : bindings) names.add(b.GetName());
      return names;
   }

   @Test
   public void readsTheTree() throws Exception {
      create("/t6/users/alice", "alice", "/t6/users/bob", "bob");
      assertEquals(new BnBinding("/t6/users/bob", BnType.btString, "bob"), app.wrapper.GetBinding("/t6/users/bob"));
      assertEquals(new BnAttribString("alice"), app.wrapper.GetBindingValue("/t6/users/alice"));
      assertEquals("bob", app.wrapper.GetBindingValueString("/t6/users/bob"));
      assertNull(app.wrapper.GetBinding("/t6/nobody"));
      // GetChildNames gives the last part of each child and GetChildFullNames the absolute names.
      assertEquals(List.of("alice", "bob"), app.wrapper.GetChildNames("/t6/users"));
      assertEquals(List.of("/t6/users/alice", "/t6/users/bob"), app.wrapper.GetChildFullNames("/t6/users"));
      // A subtree iteration from /t6 lists its descendants but not /t6 itself.
      assertEquals(List.of("/t6/users", "/t6/users/alice", "/t6/users/bob"), names(app.wrapper.IterateBinding("/t6",
            new BnQueryNodeFlags(BnQueryNodeFlags.selIterateSubtree))));
   }

   @Test
   public void changesTheTree() throws Exception {
      create("/system/hostname", "gw1");
      assertEquals("gw1", app.wrapper.GetBindingValueString("/system/hostname"));
      app.wrapper.ModifyBinding(new BnBinding("/system/hostname", BnType.btString, "gw2"));
      assertEquals("gw2", app.wrapper.GetBindingValueString("/system/hostname"));

      create("/t7/users/alice", "alice", "/t7/users/bob", "bob");
      // The node moves to a new parent and last name. /t7/admins did not exist before, yet the
      // move succeeds.
      app.wrapper.ReparentBinding("/t7/users/bob", "/t7/admins", "bob");
      assertEquals(List.of("alice"), app.wrapper.GetChildNames("/t7/users"));
      assertEquals("bob", app.wrapper.GetBindingValueString("/t7/admins/bob"));
      app.wrapper.DeleteBinding("/t7/admins/bob");
      assertNull(app.wrapper.GetBinding("/t7/admins/bob"));
      // ResetBinding on a name that did not exist leaves a node at that name.
      app.wrapper.ResetBinding("/t7/empty");
      assertNotNull(app.wrapper.GetBinding("/t7/empty"));

      GclErrorException e = assertThrows(GclErrorException.class,
            () -> app.wrapper.ModifyBinding(new BnBinding("/t7/missing", BnType.btString, "x")));
      // The exception keeps the failing response with its nonzero code, and the message names the
      // node.
      assertNotEquals(0, e.resp.GetCode());
      assertTrue(e.getMessage().contains("/t7/missing"), e.getMessage());
   }

   @Test
   public void eachSubopFailsOnItsOwnErrorCase() throws Exception {
      create("/t8/a", "a");
      // Creating an existing name fails, and so does reparenting a missing node or moving a node
      // onto its own name; deleting a missing node is not an error.
      assertThrows(GclErrorException.class, () -> create("/t8/a", "again"));
      assertThrows(GclErrorException.class, () -> app.wrapper.ReparentBinding("/t8/missing", "/t8", "b"));
      assertThrows(GclErrorException.class, () -> app.wrapper.ReparentBinding("/t8/a", "/t8", "a"));
      app.wrapper.DeleteBinding("/t8/never");  // no error
      assertEquals("a", app.wrapper.GetBindingValueString("/t8/a"));
   }

   @Test
   public void failingNodeLeavesTreeUnchangedUnlessContinueAfterError() throws Exception {
      create("/t9/taken", "x");
      // Without flags a set request is all or nothing: the failing second create also undoes the
      // first one.
      assertThrows(GclErrorException.class, () -> create("/t9/first", "1", "/t9/taken", "y"));
      assertNull(app.wrapper.GetBinding("/t9/first"));

      // With continue-after-error the good node is kept and the request still reports failure; the
      // taken node keeps its old value.
      BnSetRequest req = new BnSetRequest(new BnSetFlags(BnSetFlags.bsf_continue_after_error));
      req.AppendNode(BnSetSubop.create, "/t9/first", BnType.btString, "1");
      req.AppendNode(BnSetSubop.create, "/t9/taken", BnType.btString, "y");
      assertThrows(GclErrorException.class, () -> set(req));
      assertEquals("1", app.wrapper.GetBindingValueString("/t9/first"));
      assertEquals("x", app.wrapper.GetBindingValueString("/t9/taken"));
   }

   @Test
   public void iterateFlags() throws Exception {
      create("/t10/a", "a", "/t10/a/x", "ax", "/t10/b", "b");
      // A leaf-only subtree iteration leaves out /t10/a because it has a child. Include-self
      // without subtree gives /t10 and its direct children only.
      String[] expect = {"/t10/a/x /t10/b", "/t10 /t10/a /t10/b"};
      long[] flags = {BnQueryNodeFlags.selIterateSubtree | BnQueryNodeFlags.selIterateLeafNodesOnly,
            BnQueryNodeFlags.selIterateIncludeSelf};
      for (int i = 0; i < flags.length; i++)
         assertEquals(expect[i], String.join(" ", names(app.wrapper.IterateBinding("/t10", new BnQueryNodeFlags(flags[i])))));
      // Count mode returns a single binding whose nodeCount attribute holds the size of the
      // subtree: 3 here, for a, a/x and b.
      List<BnBinding> count = app.wrapper.IterateBinding("/t10", new BnQueryNodeFlags(
            BnQueryNodeFlags.selIterateCount | BnQueryNodeFlags.selIterateSubtree));
      assertEquals(1, count.size());
      assertEquals("3", count.get(0).GetAttrib(BnAttributeId.nodeCount).GetString());
   }

   @Test
   public void conditionRevision() throws Exception {
      // Reads the current revision. A set conditioned on any other revision is refused and changes
      // nothing.
      long rev = ((BnAttribUint32) app.wrapper.GetBindingValue("/mgmtd/db/revision_id")).GetValue();
      BnSetRequest stale = new BnSetRequest();
      stale.SetOptionCondDbRevisionId((int) rev + 1);
      stale.AppendNode(BnSetSubop.create, "/t11/x", BnType.btString, "x");
      assertThrows(GclErrorException.class, () -> set(stale));
      assertNull(app.wrapper.GetBinding("/t11/x"));

      BnSetRequest current = new BnSetRequest();
      // Conditioned on the current revision the set succeeds, and the revision goes up by one.
      current.SetOptionCondDbRevisionId((int) rev);
      current.AppendNode(BnSetSubop.create, "/t11/x", BnType.btString, "x");
      set(current);
      assertEquals(rev + 1, ((BnAttribUint32) app.wrapper.GetBindingValue("/mgmtd/db/revision_id")).GetValue());
   }
}
