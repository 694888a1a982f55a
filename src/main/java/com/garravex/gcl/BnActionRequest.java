/*
 * Request naming an action, with bindings appended one at a time as nodes through native calls.
 */
package com.garravex.gcl;

import com.garravex.common.Tpaths;

public class BnActionRequest extends BnRequest {
   
   static {
      System.load(Tpaths.javaCoreLibPath);
   }

   /**
    * Package-level constructor that skips native Init; the boolean only selects this signature.
    */
   BnActionRequest( boolean dummy) {
   }

   public BnActionRequest( String actionName) {
      Init( actionName);
   }

   protected native void Init( String actionName);

   public native String GetActionName();

   public native void SetActionName( String actionName);

   /**
    * Appends with empty flags, value 0.
    */
   public int AppendNode( BnBinding binding) {
      return AppendNode( new BnActionNodeFlags( 0), binding);
   }

   public native int AppendNode( BnActionNodeFlags flags, BnBinding binding);
}
