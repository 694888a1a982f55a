/*
 * Loads the native core library when the class initialises, then creates the single shared
 * instance returned by get(); its native methods configure logging and write messages.
 */
package com.garravex.common;

public class Syslog {
   
   static {
      System.load(Tpaths.javaCoreLibPath);
      syslog = new Syslog();
   }

   public static Syslog get() {
      return syslog;
   }

   public native void Init(
      String ident,
      String logName,
      LcLogOptions options,
      LcMsgTags tags,
      LcLogSeverity minSeverity,
      LcLogFacility facility,
      LcLogTargets targets
   );   

   public native void SetThreadId( int threadId);

   public native void Log(
      LcLogSeverity severity,
      String logMsg
   );

   /**
    * Convenience overload that always logs at NOTICE severity.
    */
   public void Log( String str) {
      Log(LcLogSeverity.NOTICE, str);
   }

   private static Syslog syslog;
}
