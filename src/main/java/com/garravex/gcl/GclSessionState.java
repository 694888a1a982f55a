/*
 * Session states returned by GclSession.GetSessionState, each holding the int code that getValue
 * returns.
 */
package com.garravex.gcl;

public enum GclSessionState
{
  NONE( 0 ),
  closed( 1 ),
  initialized( 2 ),
  listening( 3 ),
  connected( 4 );

  private int enumValue;

  GclSessionState(int newEnumValue)
  {
     enumValue = newEnumValue;
  }

  int getValue(){ return enumValue; }

}
