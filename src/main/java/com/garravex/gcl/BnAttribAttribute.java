/*
 * Attribute whose value is another attribute id, set either directly or by parsing a string.
 */
package com.garravex.gcl;

import com.garravex.common.Tpaths;

public class BnAttribAttribute extends BnAttrib {
   
   static {
      System.load(Tpaths.javaCoreLibPath);
   }

   /**
    * No-arg form used by the pointer-based factory; it skips native Init.
    */
   BnAttribAttribute() {
      bnType = BnType.btAttribute;
   }

   public BnAttribAttribute(BnAttributeId attribId) {
      Init( attribId, null, BnAttributeId.NONE);
   }

   public BnAttribAttribute(BnAttributeId attribId, BnAttributeId value) {
      Init( attribId, null, value);
   }

   public BnAttribAttribute(BnAttributeId attribId, String strValue) {
      Init( attribId, strValue, BnAttributeId.NONE);
   }

   /**
    * A non-null string takes priority and is parsed by SetString; otherwise the id value is
    * stored, which is NONE when the constructor was given none.
    */
   protected void Init( BnAttributeId attribId, String strValue, BnAttributeId value) {
      super.Init( attribId);
      bnType = BnType.btAttribute;

      if (strValue != null) {
         SetString(strValue);
      } else {
         SetValue(value);
      }
   }

   public native void SetValue(BnAttributeId value);
   public native BnAttributeId GetValue();
}
