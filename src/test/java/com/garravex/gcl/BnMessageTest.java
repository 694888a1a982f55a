/*
 * Tests how messages are built: a set request with create, modify and reparent nodes, an action
 * response with its code, message and bindings, disposal of an action request, and the readable
 * Dump output. Dump is checked by running main in a child JVM and searching the merged output for
 * expected fragments, so the format is matched loosely rather than line by line.
 */
package com.garravex.gcl;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

public class BnMessageTest {

   /**
    * Builds three nodes, one for each append form: a name with a type and a string, a ready-made
    * binding, and a reparent of /net/old under /net as "new".
    */
   static BnSetRequest setRequest() {
      BnSetRequest req = new BnSetRequest();
      req.AppendNode(BnSetSubop.create, "/system/hostname", BnType.btString, "gw1");
      req.AppendNode(BnSetSubop.modify, new BnBinding("/net/port", new BnAttribUint16(8080)));
      req.AppendReparent("/net/old", "/net", "new");
      return req;
   }

   /** Run in a child JVM: dumps a request and a response to standard output. */
   public static void main(String[] args) {
      setRequest().Dump();
      BnQueryRequest query = new BnQueryRequest();
      query.AppendNode(BnQuerySubop.iterate, new BnQueryNodeFlags(BnQueryNodeFlags.selIterateSubtree), "/net");
      query.Dump();
      BnActionResponse resp = new BnActionResponse(7, 3, "no such action");
      resp.AppendBinding(new BnBinding("/r", BnType.btBool, "true"));
      resp.Dump();
   }

   @Test
   public void buildsAndReadsBackASetRequest() {
      BnSetRequest req = setRequest();
      // Node ids start at 1 and follow append order. A freshly built request has request id 0.
      assertArrayEquals(new int[] {1, 2, 3}, req.GetNodeIds());
      assertEquals(0, req.GetRequestId());
      ArrayList<BnBinding> bindings = req.GetBindings();
      assertEquals(new BnBinding("/system/hostname", BnType.btString, "gw1"), bindings.get(0));
      assertEquals(new BnBinding("/net/port", BnType.btUint16, "8080"), bindings.get(1));
      // A reparent node's binding carries the source name.
      assertEquals("/net/old", bindings.get(2).GetName());
      // LookupBinding finds a binding by name and returns null when the name is absent.
      assertEquals(bindings.get(1), req.LookupBinding("/net/port"));
      assertNull(req.LookupBinding("/net/none"));
   }

   @Test
   public void responsesKeepCodeMessageAndBindingOrder() {
      BnActionResponse resp = new BnActionResponse(7, 3, "no such action");
      assertEquals(7, resp.GetRequestId());
      assertEquals(3, resp.GetCode());
      assertEquals("no such action", resp.GetMessage());
      resp.AppendBinding(new BnBinding("/b", BnType.btString, "second"));
      // The index form inserts at that position, so "/a" comes first although it was appended
      // second; the node ids still read 1, 2.
      resp.AppendBinding(new BnBinding("/a", BnType.btString, "first"), 0);
      assertEquals("/a", resp.GetBindings().get(0).GetName());
      assertArrayEquals(new int[] {1, 2}, resp.GetNodeIds());
      resp.SetReturnCodeMessage(0, "ok");
      assertEquals(0, resp.GetCode());
      assertEquals("ok", resp.GetMessage());
   }

   @Test
   public void actionNodesAndDisposal() {
      BnActionRequest action = new BnActionRequest("/a/ping");
      // AppendNode returns the new node's id, 1 for the first node.
      assertEquals(1, action.AppendNode(new BnBinding("host", BnType.btHostname, "gw1")));
      assertEquals("gw1", action.GetBindings().get(0).GetValue().GetString());
      action.dispose();
      // A second dispose is allowed, but after disposal the accessors throw IllegalStateException.
      action.dispose();
      assertThrows(IllegalStateException.class, action::GetActionName);
   }

   @Test
   public void dumpsReadably() throws Exception {
      // Standard error is merged into standard output so that an exception in main shows up in the
      // failure message.
      Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
            System.getProperty("java.class.path"), BnMessageTest.class.getName()).redirectErrorStream(true).start();
      String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
      assertEquals(0, p.waitFor(), out);
      // selIterateSubtree appears in the dump as flags 0x1000.
      for (String expected : List.of("create /system/hostname", "gw1 (btString", "modify /net/port", "8080 (btUint16",
            "reparent /net/old under /net as new", "iterate /net (flags 0x1000)", "code 3", "no such action", "/r", "true (btBool"))
         assertTrue(out.contains(expected), expected + " in:\n" + out);
   }
}
