/*
 * Wraps a raw long of action node flags; BnActionRequest.AppendNode passes 0 by default.
 */
package com.garravex.gcl;

public class BnActionNodeFlags {
   public long val;

   public BnActionNodeFlags(long newVal) {
      val = newVal;
   }
}
