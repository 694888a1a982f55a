/*
 * Checked exception keeping the expected type and the rejected text, also joined into the message
 * as "Bad <type>: <value>".
 */
package com.garravex.gcl;

public class BadTypeException extends Exception {

   BadTypeException( BnType expectedType, String badValue) {
      super("Bad " + expectedType + ": " + badValue);
      this.expectedType = expectedType;
      this.badValue = badValue;
   }

   public BnType expectedType;
   public String badValue;
}
