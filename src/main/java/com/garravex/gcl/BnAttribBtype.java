/*
 * Attribute whose value is a BnType, built from a type or from a string parsed natively;
 * constructors without an id use BnAttributeId.value.
 */
package com.garravex.gcl;

import com.garravex.common.Tpaths;

public class BnAttribBtype extends BnAttrib {
   
   static {
      System.load(Tpaths.javaCoreLibPath);
   }

   /**
    * No-arg form used by the pointer-based factory; it skips native Init.
    */
   BnAttribBtype() {
      bnType = BnType.btBtype;
   }

   public BnAttribBtype(BnAttributeId attribId) {
      Init( attribId, null, BnType.btNONE);
   }

   public BnAttribBtype(BnAttributeId attribId, BnType value) {
      Init( attribId, null, value);
   }

   public BnAttribBtype(BnAttributeId attribId, String strValue) {
      Init( attribId, strValue, BnType.btNONE);
   }

   public BnAttribBtype(BnType value) {
      Init(BnAttributeId.value, null, value);
   }

   public BnAttribBtype(String strValue) {
      Init(BnAttributeId.value, strValue, BnType.btNONE);
   }

   /**
    * Base Init runs first; a non-null string is parsed by SetString, otherwise the type is stored,
    * which is btNONE rather than btNone when none was given.
    */
   protected void Init( BnAttributeId attribId, String strValue, BnType value) {
      super.Init( attribId);
      bnType = BnType.btBtype;

      if (strValue != null) {
         SetString(strValue);
      } else {
         SetValue(value);
      }
   }

   public native void SetValue(BnType value);
   public native BnType GetValue();
}
