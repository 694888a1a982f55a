/*
 * Holds a raw long tag value that is handed to Syslog.Init.
 */
package com.garravex.common;

public class LcMsgTags {
   public long val;

   public LcMsgTags(long newVal) {
      val = newVal;
   }
}
