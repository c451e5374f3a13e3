import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.media.Clock;

import org.bluray.system.RegisterAccess;

/**
 * Ticker that calls each registered TimeListener with
 * the time of a provided Clock.
 *
 */
public final class MediaTicker implements Runnable, Stoppable
{
//******************************************************************************
//attributes
//******************************************************************************
    /**
     * List of Tasks
     */
    private final List tasks = new LinkedList();
    
    /**
     * Interval at which this object should update itself.<br>
     * Set in constructor
     */
    private volatile int intervalMs	= 41;
    
    /**
     * {@link Clock} to get the time from.<br>
     * Set at when {@link #start(Clock) started}.
     */
    private volatile Clock clock;
    
    /**
     * Indicator wether this Thread is currently running or not
     */
    private volatile boolean running	= false;
    
	private volatile Thread thread;

	
//******************************************************************************	
//constructor
//******************************************************************************
	/**
	 * Constructor.
	 * 
	 * @param interval not used; the update interval is fixed at 41 ms
	 */
	public MediaTicker( final int interval )
	{
		super();
		// The ticker registers itself with BaseXlet at construction, before any thread is started.
		BaseXlet.addTask( this );
	}
//constructor
	

//******************************************************************************
//public methods
//******************************************************************************
	public final void stopThread()
	{
		// Only acts when a thread was started and is still marked running or alive. Otherwise the
		// call does nothing.
		if ( ( thread != null ) && ( ( running ) || ( thread.isAlive() ) ) )
		{
			if ( ! thread.isInterrupted() )
			{
				// The interrupt ends the listener loop, and the following sleep then throws, which
				// clears running.
				thread.interrupt();
			}
	
	        // Waits in 100 ms steps on the shared lock until run() has cleared running.
	        synchronized (LockHolder.LOCK) {
                while ( running ) {
                    try {
                    	LockHolder.LOCK.wait( 100 );
                    }	catch ( InterruptedException ex ){}
                }
            }
            
			Iterator it;
			synchronized ( tasks ) { it = new LinkedList( tasks ).iterator(); }
	        synchronized (LockHolder.LOCK) {
	            while ( it.hasNext() )
	            {
	                it.next();
	            }
	            
	        }
		}//if ( thread != null )
	}//method end

	
	
    /**
     * Update this objects actions.
     */
    public final void run()
    {
		// running is set by the ticker thread itself, not by start().
		running		= true;
		long t				= 0L;
		Iterator i;
		TimeListener l;
		Thread me			= Thread.currentThread();
		
		// Each tick passes the clock's media time in nanoseconds, or 0 when no clock is set, to
		// every listener.
		while ( true )
		{
			// get clock's time
			t	= ( clock != null ) ? clock.getMediaNanoseconds() : 0L;
			
	        RegisterAccess.getInstance().getGPR( 8 );
			//inform each listener, walking a copy so that addTask may run meanwhile
			synchronized ( tasks ) { i = new LinkedList( tasks ).iterator(); }
			
            // An interrupt stops notification mid-list, so later listeners miss that tick.
            while ( ( i.hasNext() ) && ( ! me.isInterrupted() ) )
            {
                // Each onTime call runs under LockHolder.LOCK, the same lock stopThread waits on.
                synchronized (LockHolder.LOCK) {
                    l	= (TimeListener) i.next();
                    l.checkTimeout( t );
                }
				
			}
			
			// Wait a specified interval
			try
			{
				// The period is 41 ms plus the time the listeners take, so at most about 24 ticks
				// per second.
				Thread.sleep( intervalMs );
			}	catch ( InterruptedException ex )
				{
					// Interruption is the only way out of the loop. Clearing running releases
					// stopThread.
					running	= false;
		            return;
		        }
		}
	}

	
	
	/**
     * @param clock {@link Clock} object which supplies time
     */
    public final void start(	final Clock clock )
    {
		// While running, calls are ignored, including the new clock.
		if ( ! running )
		{
			this.clock	= clock;
			thread		= new Thread( this );
			thread.start();
			
			Iterator it;
			synchronized ( tasks ) { it = new LinkedList( tasks ).iterator(); }
			
            synchronized (LockHolder.LOCK) {
                while ( it.hasNext() )
                {
                    it.next();
                }
            }
            
		}//if
	}//method end

	
	
	/**
	 * @param new_listener {@link TimeListener TimeListener} To be added to this Tickers list of Objects to inform.
	 */
	public final void addTask( TimeListener new_listener )
	{
		// A listener is added only once, so it is informed once per tick.
		synchronized ( tasks )
		{
			if ( ! tasks.contains( new_listener ) )
			{
				tasks.add( new_listener );
			}
		}
	}

    
    
    /**
	 * Stops the ticker thread.
	 */
	public final void stop()
	{
		stopThread();
	}
}
