/*
 * Holds a bit set of node-type flags in a public long; each named constant is a single bit, 16
 * through 24, to be OR-ed into val.
 */
package com.garravex.gcl;

public class BnTypeFlags
{
  public long val;

   public static final long pretty = 1<<16;
   public static final long counter = 1<<17;
   public static final long invalid = 1<<18;
   public static final long deleted = 1<<19;
   public static final long noValue = 1<<20;
   public static final long classConfig = 1<<21;
   public static final long classState = 1<<22;
   public static final long classReg = 1<<23;
   public static final long added = 1<<24;

   public BnTypeFlags( long newVal )
   {
    	val = newVal;
   }

}
