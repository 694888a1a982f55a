/*
 * Response tied to a request id, with an optional code and message; the short constructor passes
 * code 0 and a null message.
 */
package com.garravex.gcl;

import com.garravex.common.Tpaths;

public class BnActionResponse extends BnResponse {
   
   static {
      System.load(Tpaths.javaCoreLibPath);
   }

   /**
    * Package-level constructor that skips native Init.
    */
   BnActionResponse( boolean dummy) {
   }

   public BnActionResponse( long requestId) {
      Init( requestId, 0, null);
   }

   public BnActionResponse( long requestId, int code, String message) {
      Init( requestId, code, message);
   }

   protected native void Init( long requestId, int code, String message);
}
