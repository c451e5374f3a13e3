/**
 * Abstract class defining the basic behavior of an Animation that runs in a tight
 * loop on its own Thread.  Subclasses implement:
 *
 * <li>boolean updateFrame(long actualInterval)</li>
 * "Responsible for updating the animation state on every tick."
 *
 * <li>void onStart()</li>
 * "Invoked automatically by the animator on starting a thread."
 *
 * <li>void onStop()</li>
 * "Invoked automatically by the animator on stopping a thread."
 */
public abstract class AnimationLoop extends Resource implements Runnable {
	private long frameInterval = 33;
	private long minSleep = 3;
	/** Intentionally volatile for control bit synchronicity */
	protected volatile boolean stopRequested = false;
	private Object startLock = new Object();
	private Object stopLock = new Object();
	private boolean clearOnRepaint = true;
	/**
	 * A shared instance, so error is non-null until run actually starts, and run sets it to null
	 * at that point.
	 */
	private static LoopNotStartedException notStarted = new LoopNotStartedException();

	/** Intentionally volatile for control bit synchronicity */
	protected volatile boolean running = false;
	protected volatile Throwable error = notStarted;
	private Object monitor = new Object();
	private volatile boolean finished = true;
	protected boolean repaintNeeded = true;

	public AnimationLoop(String name) throws IllegalArgumentException {
		super(name);
	}

	/**
	 * Used to trigger the options specified in this Animation on stoppage.
	 */
	protected abstract void onStop();

	/**
	 * Used to trigger the options specified in this Animation on start.
	 */
	protected abstract void onStart();

	/**
	 * Used to actually implement the animation update, and rendering if
	 * needed.  If returned value is true, the animation continues.  If
	 * false, the animation is stopped.
	 * @param actualInterval The interval, in milliseconds, indicating
	 * the time per frame at which the animation must be updated.
	 * Instances with counting or simulation intervals will update
	 * different amounts each frame depending on the interval length.
	 */
	public abstract boolean updateFrame(long actualInterval);

	/**
	 * run() handles the start/stop signalling common to all Animations,
	 * calling onStart and onStop around the frame loop.
	 */
	public void run() {
		boolean started = false;
		try {
			// startLock is taken before this. onStart runs with running already true, and
			// awaitStart waiters are woken only after it returns. A run that finds the loop
			// already running records an error and leaves that loop running.
			synchronized(startLock) {
				synchronized(this) {
					if(running) {
						error = new RuntimeException("Animation started while Animation is already running.");
						return;
					}
					running = true;
					started = true;
					finished = false;
					error = null;
					onStart();
					startLock.notifyAll();
				}
			}

			// Minus 1 ms so the first frame sees an interval of at least 1 and is not skipped by
			// the actualInterval > 0 check.
			long lastTick = System.currentTimeMillis() - 1;
			boolean keepGoing = true;
			Display display = Display.getInstance();
			while(!Thread.interrupted()) {
				display.beginFrame();
				// Clamped so a clock that steps backward gives 0, and a 0 interval skips the
				// update for that frame.
				long actualInterval = Math.max(System.currentTimeMillis() - lastTick, 0);
				lastTick+=actualInterval;
				// On a stop request, updateFrame receives Long.MAX_VALUE for its final call.
				if(stopRequested) actualInterval = Long.MAX_VALUE; /* triggers on stop */
				if(actualInterval > 0) {
					try {
						keepGoing = updateFrame(actualInterval);
					} catch(Throwable t) {
						// A throwing frame is recorded. keepGoing keeps its previous value, so the
						// loop does not end because of it.
						error = t;
					}
					if (repaintNeeded) {
						display.flushUpdates(clearOnRepaint);
					}
				}
				display.endFrame();
				if(keepGoing == false || !running || stopRequested) break;
				long now; long toSleep;
				synchronized(this) {
					now = System.currentTimeMillis();
					// Tops up to frameInterval. With 33 ms and 20 ms since lastTick, it sleeps 13
					// ms. It always sleeps at least minSleep (3 ms), even when the frame ran late.
					toSleep = Math.max(frameInterval - (now-lastTick), minSleep);
				}
				try {
					Thread.sleep(toSleep);
				} catch(InterruptedException e) {
					break;
				}
				if(!running || stopRequested) break;
			}
		} catch(Throwable t) {
			error = t;
		} finally {
			// Runs after normal exit, a break or an error of a started loop: it clears running,
			// calls onStop, marks the loop finished and wakes awaitStop waiters.
			if(started) {
				synchronized(this) {
					running = false;
					onStop();
					stopRequested = false;
					synchronized(stopLock){finished = true; stopLock.notifyAll();}
				}
			}
		}
	}

	/* Wait until the Animation has actually started */
	public final boolean begin() {
		synchronized(startLock) {
			if(running) return true;
			try {
				startLock.wait();
				return true;
			} catch(InterruptedException e) {
				return false;
			}
		}
	}

	/* Wait until the Animation has actually stopped */
	public final boolean awaitStop() {
		synchronized(stopLock) {
			try {
				// Blocks until run's finally block has marked the loop finished; returns at once
				// when it already has. Returns false if interrupted.
				while(!finished) stopLock.wait();
				return true;
			} catch(InterruptedException e) {
				return false;
			}
		}
	}

	/**
	 * Stops the animator.
	 * If the animator was not running at the time, or wait is
	 * false, the method returns immediately.  Otherwise it waits
	 * until the animator has actually stopped.
	 */
	public boolean stop(boolean wait) {
		synchronized(this) {
			if(running == false) {
				return true;
			} else {
				// Clearing running makes the loop leave at its next check. With wait set, the
				// caller then blocks in awaitStop.
				running = false;
			}
		}
		if(wait && !awaitStop()) return false;
		return true;
	}

	public synchronized void requestStop() {
		stopRequested = true;
	}

	public boolean isRunning() {
		return running;
	}

	public final void setBlocking(boolean blocking) {
		repaintNeeded = blocking;
	}
}
