/*
 * Attribute holding a byte array, built from bytes or from a string parsed natively; constructors
 * without an id use BnAttributeId.value.
 */
package com.garravex.gcl;

import com.garravex.common.Tpaths;

public class BnAttribBinary extends BnAttrib {
   
   static {
      System.load(Tpaths.javaCoreLibPath);
   }

   /**
    * No-arg form used by the pointer-based factory; it skips native Init.
    */
   BnAttribBinary() {
      bnType = BnType.btBinary;
   }

   public BnAttribBinary(BnAttributeId attribId) {
      Init( attribId, null, new byte[0]);
   }

   public BnAttribBinary(BnAttributeId attribId, byte[] value) {
      Init( attribId, null, value);
   }

   public BnAttribBinary(BnAttributeId attribId, String strValue) {
      Init( attribId, strValue, new byte[0]);
   }

   public BnAttribBinary(byte[] value) {
      Init(BnAttributeId.value, null, value);
   }

   public BnAttribBinary(String strValue) {
      Init(BnAttributeId.value, strValue, new byte[0]);
   }

   /**
    * Base Init runs before any setter; a non-null string goes through SetString, otherwise the
    * array is stored, and that array is empty when the constructor received none.
    */
   protected void Init( BnAttributeId attribId, String strValue, byte[] value) {
      super.Init( attribId);
      bnType = BnType.btBinary;

      if (strValue != null) {
         SetString(strValue);
      } else {
         SetValue(value);
      }
   }

   public native void SetValue(byte[] value);
   public native byte[] GetValue();
}
