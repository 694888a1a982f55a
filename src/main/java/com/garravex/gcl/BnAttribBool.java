/*
 * Boolean attribute built from a boolean or from a string parsed natively; constructors without an
 * id use BnAttributeId.value.
 */
package com.garravex.gcl;

import com.garravex.common.Tpaths;

public class BnAttribBool extends BnAttrib {
   
   static {
      System.load(Tpaths.javaCoreLibPath);
   }

   /**
    * No-arg form used by the pointer-based factory; it skips native Init.
    */
   BnAttribBool() {
      bnType = BnType.btBool;
   }

   public BnAttribBool(BnAttributeId attribId) {
      Init( attribId, null, false);
   }

   public BnAttribBool(BnAttributeId attribId, boolean value) {
      Init( attribId, null, value);
   }

   public BnAttribBool(BnAttributeId attribId, String strValue) {
      Init( attribId, strValue, false);
   }

   public BnAttribBool(boolean value) {
      Init(BnAttributeId.value, null, value);
   }

   public BnAttribBool(String strValue) {
      Init(BnAttributeId.value, strValue, false);
   }

   /**
    * Base Init runs first; a non-null string is parsed by SetString, otherwise the boolean is
    * stored, which is false when none was given.
    */
   protected void Init( BnAttributeId attribId, String strValue, boolean value) {
      super.Init( attribId);
      bnType = BnType.btBool;

      if (strValue != null) {
         SetString(strValue);
      } else {
         SetValue(value);
      }
   }

   public native void SetValue(boolean value);
   public native boolean GetValue();
}
