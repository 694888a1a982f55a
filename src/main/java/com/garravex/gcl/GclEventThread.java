package com.garravex.gcl;

import com.garravex.common.LcLogSeverity;
import com.garravex.common.Syslog;
import com.garravex.common.Tpaths;

import java.util.concurrent.Semaphore;

/**
 * GclEventThread
 *
 * Instances of this class should not be created by clients!
 * Used internally by GclHandle class.
 */
class GclEventThread extends Thread
{
    static {
    	System.load(Tpaths.javaCoreLibPath);
    }

    protected GclHandle gclHandle;
    protected int threadId;
    /**
     * Created inside WaitForGo on this thread, before initSema is released. GclHandle.Go must
     * therefore not run before the GclHandle constructor returns.
     */
    Semaphore eventSema;

    GclEventThread( GclHandle gclHandle, int threadId )
    {
        this.gclHandle = gclHandle;
        this.threadId = threadId;
    }

    public void run()
    {
        boolean ready = false;
        boolean done = false;

        Syslog.get().SetThreadId( threadId );

        Syslog.get().Log( LcLogSeverity.INFO, "GCL event thread starting" );

        // Initialize Java thread.
        Init();

        // Wait for Go().
        ready = WaitForGo();
        // If waiting for Go was interrupted, the event loop is never entered and the thread ends.
        if( ready )
        {
            Syslog.get().Log( LcLogSeverity.INFO, "GCL event thread watching for events" );

            // Run the event loop until it reports that we are done.
            do
            {
                // EventLoop returns after each pass. A full GC is forced between passes until it
                // returns true.
                done = this.EventLoop();
                Syslog.get().Log( LcLogSeverity.INFO, "Doing periodic forced garbage collection" );
                Runtime.getRuntime().gc();
            }
            while( !done );

        }

        Syslog.get().Log( LcLogSeverity.INFO, "GCL event thread exiting" );
    }

    /**
     * Order matters: eventSema must exist before initSema is released. Otherwise Go() could see a
     * null semaphore.
     */
    protected boolean WaitForGo()
    {
        // Create the semaphore that GclHandle's Go() will release.
        eventSema = new Semaphore( 0 );

        // At this point, we are initialized.
        // Post to Sema in the gclHandle, because this is who will be waiting for us.
        gclHandle.initSema.release();

        // Will pend here until GclHandle's Go() gets called, which will release this thing.
        try
        {
            eventSema.acquire();
            return true; // Got Go().
        }
        catch( Exception e )
        {
            // Any exception from acquire, such as an interrupt, ends the thread without running
            // the loop.
            Syslog.get().Log( LcLogSeverity.WARNING, "Caught exception before we could enter event loop" );
            return false; // Do not enter the event loop.
        }
    }

    protected native void Init();

    /**
    * Return true: the thread should exit.
    * Return false: the event loop is entered again.
    */
    protected native boolean EventLoop();
}
