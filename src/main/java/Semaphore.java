import java.util.ArrayList;

/**
 * Implementation of a simple signaling semaphore.
 */
public final class Semaphore
{
	private volatile int permits = 0;
	private final ArrayList waiters = new ArrayList();
	/**
	 * lock is the semaphore itself, so outside code that synchronizes on it contends with permit
	 * updates.
	 */
	private final Object lock = this;
	private final Object monitor = new Object();

	/**
	 * Create a Semaphore with a single permit; the argument is not used.
	 */
	public Semaphore( int permits )
	{
		// The argument is ignored; every semaphore starts with exactly one permit.
		this.permits = 1;
	}

	/**
	 * Acquire a permit, waiting until one is available.
	 *
	 * @throws InterruptedException Thrown if the thread is interrupted while
	 *             waiting for a permit.
	 */
	public final void acquire() throws InterruptedException
	{
		// After any wake-up the loop checks permits again, since another thread may have taken the
		// permit first.
		for ( ;; )
		{
			synchronized ( lock )
			{
				if ( permits > 0 )
				{
					permits--;
					return;
				}
			}
			// Thread.interrupted clears the interrupt flag before the exception is thrown.
			if ( Thread.interrupted() )
			{
				throw new InterruptedException();
			}

			Thread t = Thread.currentThread();
			synchronized ( monitor )
			{
				// permits is read again under monitor: a release since the check above finds no
				// waiter to notify, so this thread must not wait for it.
				if ( permits == 0 && !waiters.contains( t ) )
				{
					waiters.add( t );
					try
					{
						monitor.wait();
					}
					catch ( InterruptedException ex )
					{
						throw ex;
					}
					finally
					{
						// The thread leaves waiters on every exit from wait, whether interrupted
						// or not.
						waiters.remove( t );
					}
				}
			}
		}
	}

	/**
	 * Release a permit.
	 */
	public final void release()
	{
		synchronized ( lock )
		{
			permits++;
		}
		synchronized ( monitor )
		{
			// if there are waiting threads, notify the monitor
			if ( waiters.size() > 0 )
			{
				monitor.notify();
			}
		}
	}

	/**
	 * Returns the String implementation of the permits the semaphore has
	 * available.
	 */
	public final String toString()
	{
		// permits is volatile, so it is read here without taking lock.
		return new StringBuffer( "Semaphore[Permits=" ).append( permits ).append( "]" ).toString();
	}
}
