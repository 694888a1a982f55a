/*
 * Output target bitmask kept in val; targets combine with |, so SYSLOG | STDERR = 5.
 */
package com.garravex.common;

public class LcLogTargets {
   
   public long val;

   public static final long SYSLOG = 1;
   public static final long STDOUT = 2;
   public static final long STDERR = 4;

   public LcLogTargets(long newVal) {
      val = newVal;
   }
}
