// Example: a user of the GCL library. With the stand-in mgmtd running (see README.md):
//   java -cp target/classes examples/GclExample.java /demo/hostname gw1 gw2
// creates the node with the first value, reads it, modifies it to the second, lists the
// children of its parent, sends an event, and closes. On an error it prints it and exits with 1,
// since the handle's event thread would otherwise keep the program alive.
import com.garravex.common.*;
import com.garravex.gcl.*;

import java.lang.reflect.Proxy;
import java.util.Arrays;

public class GclExample {
   public static void main(String[] args) {
      try {
         run(args);
      } catch (Exception e) {
         System.err.println(e);
         System.exit(1);
      }
   }

   static void run(String[] args) throws Exception {
      if (args.length != 3) {
         System.err.println("usage: GclExample <node name> <value> <new value>");
         System.exit(2);
      }
      String name = args[0];
      Syslog.get().Init("gclexample", "gclexample", new LcLogOptions(0), new LcMsgTags(0), LcLogSeverity.NOTICE,
            LcLogFacility.USER, new LcLogTargets(LcLogTargets.STDERR));

      // The wrapper answers our own requests; the rest it hands to this client, which prints it.
      GclClient client = (GclClient) Proxy.newProxyInstance(GclClient.class.getClassLoader(),
            new Class<?>[] {GclClient.class}, (proxy, method, margs) -> {
               System.out.println("heard " + method.getName());
               return null;
            });
      GclHandle handle = new GclHandle(1);
      GclSession session = handle.CreateSession("example");
      GclWrapper gcl = new GclWrapper(session, client);
      handle.SetGclClient(gcl);
      session.ConnectByProvider(GclWrapper.mgmtdProviderId);
      session.OpenService(GclBodyProto.bnode, BapServiceId.mgmt, "mgmt");
      handle.Go();

      BnSetRequest create = new BnSetRequest();
      create.AppendNode(BnSetSubop.create, name, BnType.btString, args[1]);
      gcl.SendRequestSync(create);
      System.out.println("created " + name + " = " + gcl.GetBindingValueString(name));
      gcl.ModifyBinding(new BnBinding(name, BnType.btString, args[2]));
      System.out.println("modified " + name + " = " + gcl.GetBindingValueString(name));

      String[] parts = new Bname(name).GetNameParts();
      String parent = Bname.PartsToName(Arrays.copyOf(parts, parts.length - 1), true);
      System.out.println("children of " + parent + ": " + gcl.GetChildFullNames(parent));
      BnEventResponse sent = gcl.SendEvent("/example/changed", gcl.GetBinding(name));
      System.out.println("event /example/changed sent, code " + sent.GetCode());

      session.Close(false);
      handle.Shutdown();
   }
}
