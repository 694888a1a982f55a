/*
 * Abstract base for typed attribute values whose storage is handled by native code, with
 * cptrAttrib holding the native pointer. Two factories build the concrete subclass for a type: one
 * from Java with a string value and type flags, and one from an int type code plus an existing
 * native pointer. Comparison, equality, string value, attribute id and type flags all go through
 * native methods, while the Java side keeps only the type tag. dispose releases the native side
 * and finalize calls it.
 */
package com.garravex.gcl;

public abstract class BnAttrib {

   /**
    * Type tag set by subclass constructors or by the pointer-based factory and returned unchanged
    * by GetType.
    */
   protected BnType bnType;
   /**
    * Starts at zero; the pointer-based factory writes the supplied pointer straight into it.
    */
   protected long cptrAttrib = 0;  // c++ pointer.

   /**
    * Maps each BnType to its subclass and passes newValue to that subclass's string constructor;
    * for example BnAttribBool with a non-null string parses it through SetString, while a null
    * string falls back to false via SetValue. btNone takes no value, so newValue is ignored for
    * it. Type flags are applied only after construction returns.
    */
   public static BnAttrib CreateAttrib(BnAttributeId newAttribId, BnType newType, BnTypeFlags newTypeFlags, String newValue) throws IllegalArgumentException {
      BnAttrib attr;
      switch( newType) {
         case btUint8:     attr = new BnAttribUint8(newAttribId, newValue); break;
         case btInt8:      attr = new BnAttribInt8(newAttribId, newValue); break;
         case btUint16:    attr = new BnAttribUint16(newAttribId, newValue); break;
         case btInt16:     attr = new BnAttribInt16(newAttribId, newValue); break;
         case btUint32:    attr = new BnAttribUint32(newAttribId, newValue); break;
         case btInt32:     attr = new BnAttribInt32(newAttribId, newValue); break;
         case btUint64:    attr = new BnAttribUint64(newAttribId, newValue); break;
         case btInt64:     attr = new BnAttribInt64(newAttribId, newValue); break;
         case btBool:      attr = new BnAttribBool(newAttribId, newValue); break;
         case btFloat32:   attr = new BnAttribFloat32(newAttribId, newValue); break;
         case btFloat64:   attr = new BnAttribFloat64(newAttribId, newValue); break;
         case btChar:      attr = new BnAttribChar(newAttribId, newValue); break;
         case btIpv4addr:  attr = new BnAttribIpv4addr(newAttribId, newValue); break;
         case btIpv4prefix:attr = new BnAttribIpv4prefix(newAttribId, newValue); break;
         case btMacaddr802:attr = new BnAttribMacaddr802(newAttribId, newValue); break;
         case btDate:      attr = new BnAttribDate(newAttribId, newValue); break;
         case btTimeSec:   attr = new BnAttribTimeSec(newAttribId, newValue); break;
         case btTimeMs:    attr = new BnAttribTimeMs(newAttribId, newValue); break;
         case btTimeUs:    attr = new BnAttribTimeUs(newAttribId, newValue); break;
         case btDatetimeSec: attr = new BnAttribDatetimeSec(newAttribId, newValue); break;
         case btDatetimeMs:attr = new BnAttribDatetimeMs(newAttribId, newValue); break;
         case btDatetimeUs:attr = new BnAttribDatetimeUs(newAttribId, newValue); break;
         case btDurationSec:attr = new BnAttribDurationSec(newAttribId, newValue); break;
         case btDurationMs:attr = new BnAttribDurationMs(newAttribId, newValue); break;
         case btDurationUs:attr = new BnAttribDurationUs(newAttribId, newValue); break;
         case btNone:      attr = new BnAttribNone(newAttribId); break;
         case btBtype:     attr = new BnAttribBtype(newAttribId, newValue); break;
         case btAttribute: attr = new BnAttribAttribute(newAttribId, newValue); break;
         case btString:    attr = new BnAttribString(newAttribId, newValue); break;
         case btUtf8String:attr = new BnAttribUtf8String(newAttribId, newValue); break;
         case btBinary:    attr = new BnAttribBinary(newAttribId, newValue); break;
         case btOid:       attr = new BnAttribOid(newAttribId, newValue); break;
         case btLink:      attr = new BnAttribLink(newAttribId, newValue); break;
         case btName:      attr = new BnAttribName(newAttribId, newValue); break;
         case btHostname:  attr = new BnAttribHostname(newAttribId, newValue); break;
         case btUri:       attr = new BnAttribUri(newAttribId, newValue); break;
         case btCharlist:  attr = new BnAttribCharlist(newAttribId, newValue); break;
         case btRegex:     attr = new BnAttribRegex(newAttribId, newValue); break;
         case btGlobpattern:attr = new BnAttribGlobpattern(newAttribId, newValue); break;
         // Any type without a case, such as btNONE, which differs from btNone, throws here before
         // any attribute object exists.
         default:  
            throw new IllegalArgumentException("Bad type: " + newType);
      }
      // Flags are set after the subclass Init has run, so the native object is already set up when
      // they are applied.
      attr.SetTypeFlags( newTypeFlags);
      return attr;
   }

   /**
    * Builds an empty subclass through its package-private no-arg constructor, which skips native
    * Init, and then attaches the given native pointer instead of creating a new native object.
    */
   static BnAttrib CreateAttrib( int bnTypeInt, long cptrAttrib ) throws IllegalArgumentException {
      // The int code is converted first; a result with no case below reaches the default branch
      // and throws IllegalArgumentException.
      BnType bnType = BnType.FromInt( bnTypeInt);
      BnAttrib attrib;
      switch( bnType) {
         case btUint8:     attrib = new BnAttribUint8(); break;
         case btInt8:      attrib = new BnAttribInt8(); break;
         case btUint16:    attrib = new BnAttribUint16(); break;
         case btInt16:     attrib = new BnAttribInt16(); break;
         case btUint32:    attrib = new BnAttribUint32(); break;
         case btInt32:     attrib = new BnAttribInt32(); break;
         case btUint64:    attrib = new BnAttribUint64(); break;
         case btInt64:     attrib = new BnAttribInt64(); break;
         case btBool:      attrib = new BnAttribBool(); break;
         case btFloat32:   attrib = new BnAttribFloat32(); break;
         case btFloat64:   attrib = new BnAttribFloat64(); break;
         case btChar:      attrib = new BnAttribChar(); break;
         case btIpv4addr:  attrib = new BnAttribIpv4addr(); break;
         case btIpv4prefix:attrib = new BnAttribIpv4prefix(); break;
         case btMacaddr802:attrib = new BnAttribMacaddr802(); break;
         case btDate:      attrib = new BnAttribDate(); break;
         case btTimeSec:   attrib = new BnAttribTimeSec(); break;
         case btTimeMs:    attrib = new BnAttribTimeMs(); break;
         case btTimeUs:    attrib = new BnAttribTimeUs(); break;
         case btDatetimeSec: attrib = new BnAttribDatetimeSec(); break;
         case btDatetimeMs:attrib = new BnAttribDatetimeMs(); break;
         case btDatetimeUs:attrib = new BnAttribDatetimeUs(); break;
         case btDurationSec:attrib = new BnAttribDurationSec(); break;
         case btDurationMs:attrib = new BnAttribDurationMs(); break;
         case btDurationUs:attrib = new BnAttribDurationUs(); break;
         case btNone:      attrib = new BnAttribNone(); break;
         case btBtype:     attrib = new BnAttribBtype(); break;
         case btAttribute: attrib = new BnAttribAttribute(); break;
         case btString:    attrib = new BnAttribString(); break;
         case btUtf8String:attrib = new BnAttribUtf8String(); break;
         case btBinary:    attrib = new BnAttribBinary(); break;
         case btOid:       attrib = new BnAttribOid(); break;
         case btLink:      attrib = new BnAttribLink(); break;
         case btName:      attrib = new BnAttribName(); break;
         case btHostname:  attrib = new BnAttribHostname(); break;
         case btUri:       attrib = new BnAttribUri(); break;
         case btCharlist:  attrib = new BnAttribCharlist(); break;
         case btRegex:     attrib = new BnAttribRegex(); break;
         case btGlobpattern:attrib = new BnAttribGlobpattern(); break;
         default:  
            throw new IllegalArgumentException("Bad type: " + bnType);
      }
      // Overwrites whatever the no-arg constructor set, so GetType always matches bnTypeInt.
      attrib.bnType = bnType;
      attrib.cptrAttrib = cptrAttrib; 
      return( attrib);
   }

   public native void SetString( String value);
   public native String GetString();

   /**
    * Two attributes are equal only when native Compare returns 0; any object that is not a
    * BnAttrib, including null, is unequal.
    */
   public boolean equals( Object o) {
      if (!(o instanceof BnAttrib)) {
         return false;
      }
      BnAttrib oa = (BnAttrib)o;
      if (Compare( this, oa) == 0) {
         return true;
      } else {
         return false;
      }
   }

   /**
    * Static native ordering of two attributes; equals treats a result of zero as equal, and the
    * instance overload below passes this as the first argument.
    */
   public native static int Compare( BnAttrib a, BnAttrib b);
   public int Compare( BnAttrib other) {
      return Compare( this, other);
   }

   public BnType GetType() {
      return bnType;
   }

   public native void SetTypeFlags( BnTypeFlags flags);

   public native BnAttributeId GetAttributeId();

   /**
    * Joins the native attribute id and string value with the Java-side type tag in the form "id:
    * value (type)".
    */
   public String toString() {
      return String.format("%s: %s (%s)", GetAttributeId(), GetString(), GetType());
   }

   /**
    * Native setup for the attribute id; each subclass Init calls it first and only then sets a
    * value.
    */
   protected native void Init( BnAttributeId attribId);

   public native void dispose();
   /**
    * Collection calls dispose, so the native side is released even if dispose was never called
    * explicitly.
    */
   protected void finalize() { dispose(); }
}
