/*
 * Character attribute built from a char or from a string parsed natively; constructors without an
 * id use BnAttributeId.value.
 */
package com.garravex.gcl;

import com.garravex.common.Tpaths;

public class BnAttribChar extends BnAttrib {
   
   static {
      System.load(Tpaths.javaCoreLibPath);
   }

   /**
    * No-arg form used by the pointer-based factory; it skips native Init.
    */
   BnAttribChar() {
      bnType = BnType.btChar;
   }

   public BnAttribChar(BnAttributeId attribId) {
      Init( attribId, null, (char)0);
   }

   public BnAttribChar(BnAttributeId attribId, char value) {
      Init( attribId, null, value);
   }

   public BnAttribChar(BnAttributeId attribId, String strValue) {
      Init( attribId, strValue, (char)0);
   }

   public BnAttribChar(char value) {
      Init(BnAttributeId.value, null, value);
   }

   public BnAttribChar(String strValue) {
      Init(BnAttributeId.value, strValue, (char)0);
   }

   /**
    * Base Init runs first; a non-null string is parsed by SetString, otherwise the char is stored,
    * which is (char)0 when none was given.
    */
   protected void Init( BnAttributeId attribId, String strValue, char value) {
      super.Init( attribId);
      bnType = BnType.btChar;

      if (strValue != null) {
         SetString(strValue);
      } else {
         SetValue(value);
      }
   }

   public native void SetValue(char value);
   public native char GetValue();
}
