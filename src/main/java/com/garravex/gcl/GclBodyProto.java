/*
 * Body protocols used by OpenService and NotifyServiceAvail, each with an int code.
 */
package com.garravex.gcl;

public enum GclBodyProto
{
   NONE( 0 ),
   admin( 1 ),
   bnode( 2 ),
   gen( 3 );

  private int enumValue;

  GclBodyProto(int newEnumValue)
  {
     enumValue = newEnumValue;
  }

  int getValue(){ return enumValue; }

}
