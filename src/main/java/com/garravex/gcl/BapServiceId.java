/*
 * Service identifiers mapped to int codes 0 to 4, read back through the package-private
 * getValue().
 */
package com.garravex.gcl;

public enum BapServiceId {
   NONE ( 0 ),
   admin ( 1 ),
   mgmt ( 2 ),
   proxyMgmt ( 3 ),
   cluster ( 4);

   private BapServiceId( int newEnumValue) {enumValue = newEnumValue;} 
   int getValue() { return enumValue;} 
   private int enumValue;
}
