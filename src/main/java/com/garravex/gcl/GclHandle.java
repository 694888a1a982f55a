/*
 * Owns an event thread and the sessions created through it. Construction starts the event thread
 * and blocks until that thread has initialized; Go then lets the thread enter its event loop, so
 * Go works only after construction returns. Sessions are kept in a list for lookup by id, and
 * native work goes through Shutdown and dispose.
 */
package com.garravex.gcl;

import com.garravex.common.Tpaths;

import java.util.ArrayList;
import java.util.concurrent.Semaphore;

public class GclHandle
{
   static {
     System.load(Tpaths.javaCoreLibPath);
   }

   protected GclClient gclClient = null;
   protected String handleId = null;
   Semaphore initSema = null;
   protected GclEventThread eventThread = null;
   protected ArrayList<GclSession> gclSessions = null;
   protected long cptrContext = 0;

   public GclHandle( int eventThreadId ) throws InterruptedException
   {
      this.Init( eventThreadId, null, null );
   }

   public GclHandle( int eventThreadId, GclClient gclClient, String handleId ) throws InterruptedException
   {
      this.Init( eventThreadId, gclClient, handleId );
   }

   protected void Init( int eventThreadId, GclClient gclClient, String handleId ) throws InterruptedException
   {
      this.gclClient = gclClient;
      this.handleId = handleId;
      this.gclSessions = new ArrayList<GclSession>();

      // Zero permits, so the acquire below blocks until the event thread's WaitForGo releases it,
      // which happens only after that thread has created eventSema.
      this.initSema = new Semaphore( 0 );

      eventThread = new GclEventThread( this, eventThreadId );
      eventThread.start();

      // Wait for GclEventThread to signal that its initialization is complete.
      initSema.acquire();
   }

   public void SetGclClient( GclClient gclClient )
   {
      this.gclClient = gclClient;
   }

   public String GetHandleId()
   {
      return handleId;
   }

   public native void Shutdown();

   // CreateSession() - Creates GclSession object.
   public GclSession CreateSession( String clientName )
   {
      GclSession newSession = new GclSession( this, clientName );
      gclSessions.add( newSession );
      return newSession;
   }

   // Go() - lets the event thread enter its event loop.
   public void Go()
   {
      // eventSema is non-null here because the constructor returns only after the event thread has
      // created it.
      eventThread.eventSema.release();
   }

   // LookupSessionById()
   public GclSession LookupSessionById( long sessionId )
   {
      int i = 0;
      GclSession sess = null;

      // Linear scan; returns the first session whose id matches, or null if none does.
      for( i = 0; i < gclSessions.size(); i++ )
      {
         sess = gclSessions.get(i);
         if( sess.GetSessionId() == sessionId )
         {
            return sess;
         }
      }

      // If got here, then didn't find it.
      return null;
   }
   public native void dispose();
   @Override
   protected void finalize()
   {
       dispose();
   }
}
