/*
 * Maps each node type to a fixed int code and back: the constructor stores the code, getValue
 * returns it, and FromInt turns a code into its constant. The codes are grouped with gaps between
 * groups, so many ints in range belong to no constant.
 */
package com.garravex.gcl;

public enum BnType
{
   btNONE( 0 ), /* invalid field */

   btUint8( 0x01 ),
   btInt8( 0x02 ),
   btUint16( 0x03 ),
   btInt16( 0x04 ),
   btUint32( 0x05 ),
   btInt32( 0x06 ),
   btUint64( 0x07 ),
   btInt64( 0x08 ),
   btBool( 0x09 ),
   btFloat32( 0x14 ),
   btFloat64( 0x15 ),
   btChar( 0x28 ),

   btIpv4addr( 0x3c ),
   btIpv4prefix( 0x3d ),
   btMacaddr802( 0x3e ),

   btDate( 0x46 ),
   btTimeSec( 0x47 ),
   btTimeMs( 0x48 ),
   btTimeUs( 0x49 ),
   btDatetimeSec( 0x4a ),
   btDatetimeMs( 0x4b ),
   btDatetimeUs( 0x4c ),
   btDurationSec( 0x4d ),
   btDurationMs( 0x4e ),
   btDurationUs( 0x4f ),

   /**
    * Distinct from btNONE: the names differ only in case and the codes differ, 0 versus 0x5a, so
    * FromInt(0x5a) yields this constant and FromInt(0) yields btNONE.
    */
   btNone( 0x5a ),
   btAny( 0x5b ),
   btBtype( 0x5c ),

   btAttribute( 0x5d ),
   btString( 0x65 ),
   btUtf8String( 0x66 ),

   btBinary( 0x67 ),
   btOid( 0x69 ),
   btLink( 0x78 ),
   btName( 0x79 ),

   btHostname( 0x82 ),
   btUri( 0x83 ),
   btCharlist( 0x84 ),
   btRegex( 0x85 ),
   btGlobpattern( 0x86 )
   ;

  private int enumValue;

  BnType(int newEnumValue)
  {
     enumValue = newEnumValue;
  }

  int getValue(){ return enumValue; }

  public static BnType FromInt( int val ) throws IllegalArgumentException
  {
    // Each case mirrors one constructor argument above; a new constant needs its case here too, or
    // FromInt will reject its code. For example, FromInt(0x14) returns btFloat32.
    switch( val )
    {
    case 0: return btNONE;
    case 0x01: return btUint8;
    case 0x02: return btInt8;
    case 0x03: return btUint16;
    case 0x04: return btInt16;
    case 0x05: return btUint32;
    case 0x06: return btInt32;
    case 0x07: return btUint64;
    case 0x08: return btInt64;
    case 0x09: return btBool;
    case 0x14: return btFloat32;
    case 0x15: return btFloat64;
    case 0x28: return btChar;
    case 0x3c: return btIpv4addr;
    case 0x3d: return btIpv4prefix;
    case 0x3e: return btMacaddr802;
    case 0x46: return btDate;
    case 0x47: return btTimeSec;
    case 0x48: return btTimeMs;
    case 0x49: return btTimeUs;
    case 0x4a: return btDatetimeSec;
    case 0x4b: return btDatetimeMs;
    case 0x4c: return btDatetimeUs;
    case 0x4d: return btDurationSec;
    case 0x4e: return btDurationMs;
    case 0x4f: return btDurationUs;
    case 0x5a: return btNone;
    case 0x5b: return btAny;
    case 0x5c: return btBtype;
    case 0x5d: return btAttribute;
    case 0x65: return btString;
    case 0x66: return btUtf8String;
    case 0x67: return btBinary;
    case 0x69: return btOid;
    case 0x78: return btLink;
    case 0x79: return btName;
    case 0x82: return btHostname;
    case 0x83: return btUri;
    case 0x84: return btCharlist;
    case 0x85: return btRegex;
    case 0x86: return btGlobpattern;
    default:
    	// Reached for any code with no constant, such as 0x0a between btBool and btFloat32, or any
    	// negative value.
    	throw new java.lang.IllegalArgumentException("Bad enum value: " + val);
    }
  }

}
