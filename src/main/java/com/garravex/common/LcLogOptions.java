/*
 * Mutable holder for a set of logging option flags kept in val and handed to Syslog.Init.
 */
package com.garravex.common;

public class LcLogOptions {
   public long val;

   /**
    * Each flag is a distinct bit, so flags combine with |: NO_PID | TIME_MS = 2 | 64 = 66, and one
    * flag is tested with (val & flag) != 0.
    */
   public static final long IGNORE_DEFAULTS = (1<<0); 
   public static final long NO_PID = (1<<1);  
   public static final long NO_SYSLOG_FORMAT = (1<<2);  
   public static final long TIME_SEC = (1<<3);
   public static final long TIME_DS = (1<<4);
   public static final long TIME_CS = (1<<5);
   public static final long TIME_MS = (1<<6);
   public static final long TIME_US = (1<<7);
   public static final long TIME_RELATIVE = (1<<8);
   public static final long TIME_SEC_TRUNC_6DIG = (1<<9);
   public static final long TIME_SEC_TRUNC_1DIG = (1<<10);
   public static final long SOURCE_INFO = (1<<11);  
   public static final long NO_THREAD_ID = (1<<12);  
   
   public LcLogOptions(long newVal) {
      val = newVal;
   }
   
}
