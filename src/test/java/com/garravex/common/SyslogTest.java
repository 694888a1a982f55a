/*
 * Checks the formatted syslog lines by running this class's main in a child JVM and reading its
 * standard error, so each run gets a freshly initialised Syslog with its own option bits. main
 * sets NOTICE as the minimum and thread id 7, then logs at WARNING, at the default severity and at
 * INFO. The tests split the captured text into lines and match them.
 */
package com.garravex.common;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.charset.StandardCharsets;
import org.junit.jupiter.api.Test;

public class SyslogTest {

   /** Run in a child JVM: logs to standard error with the options given in args[0]. */
   public static void main(String[] args) {
      Syslog log = Syslog.get();
      log.Init("synctest", "synctest", new LcLogOptions(Long.parseLong(args[0])), new LcMsgTags(0),
            LcLogSeverity.NOTICE, LcLogFacility.LOCAL0, new LcLogTargets(LcLogTargets.STDERR));
      log.SetThreadId(7);
      log.Log(LcLogSeverity.WARNING, "disk almost full");
      log.Log("link up");
      log.Log(LcLogSeverity.INFO, "below the minimum");
   }

   /**
    * Starts the child with the same Java binary and class path and passes the option bits as a
    * decimal string. The captured stderr becomes the failure message if the exit code is not 0.
    */
   private static String[] run(long options) throws Exception {
      Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
            System.getProperty("java.class.path"), SyslogTest.class.getName(), Long.toString(options)).start();
      String err = new String(p.getErrorStream().readAllBytes(), StandardCharsets.UTF_8);
      assertEquals(0, p.waitFor(), err);
      return err.split("\n");
   }

   @Test
   public void logsAtOrAboveMinimumToStderr() throws Exception {
      String[] lines = run(0);
      // Only two lines are expected because the INFO message falls below the NOTICE minimum.
      assertEquals(2, lines.length, String.join("\n", lines));
      // The pid inside the first brackets changes from run to run, so it is blanked before the
      // exact comparison.
      assertEquals("synctest[" + "]: [7] WARNING: disk almost full", lines[0].replaceAll("\\[\\d+\\]:", "[]:"));
      assertTrue(lines[1].endsWith("]: [7] NOTICE: link up"), lines[1]);
   }

   @Test
   public void optionsDropPidAndThreadIdAndAddTime() throws Exception {
      String[] lines = run(LcLogOptions.NO_PID | LcLogOptions.NO_THREAD_ID | LcLogOptions.TIME_MS);
      assertTrue(lines[0].matches("\\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d:\\d\\d\\.\\d{3} synctest: WARNING: disk almost full"), lines[0]);
   }
}
