/**
 * Steps a MultiStateDisplayable through its states as time elapses.
 */
public final class FrameAnimation implements ValueCallback {
	/**
	 * Number of states each change moves; a negative step runs backward through the states.
	 */
	private int step = 1;
	private boolean looping = false;
	private long delay = 0;
	private long duration = 0;
	private long elapsed = 0;
	private int[] frameMap = null;
	/**
	 * Position within frameMap, -1 before the first change, so a first step of 1 lands on position
	 * 0.
	 */
	private int currentIndex = -1;
	/**
	 * iterations counts whole passes through the states.
	 */
	private int iterations = 0;  /* 0 for no iterations limit */
	
	/**
	 * Create the script.
	 */
	private FrameAnimation(int step, long _delay) {
		if(step == 0)
			throw new IllegalArgumentException("FrameAnimation:Cannot create script with 0 step");
		// Zero delay is rejected because advance divides by delay.
		if(_delay == 0) 
			throw new IllegalArgumentException("FrameAnimation:Cannot create script with 0 delay");
		this.step = step;
		this.delay = _delay;
	}
	
	public FrameAnimation(int step, long _delay, boolean looping) {
		this(step, _delay);
		this.looping = looping;
	}
		
	public FrameAnimation(int step, long _delay, Long _duration) {
		this(step, _delay);
		// A duration forces looping; advance ends the script once total elapsed time reaches it.
		if(_duration <= 0)
			throw new IllegalArgumentException("FrameAnimation:Cannot create script with 0 duration");
		this.duration = _duration;
		this.looping = true;
	}

	
	///////////////////
	// Map Based Frame Scripts
	//////////////////
	
	private FrameAnimation(int[] map, long _delay) {
		if(map == null)
			throw new IllegalArgumentException("FrameAnimation:Cannot create script with null map");
		if(_delay == 0) 
			throw new IllegalArgumentException("FrameAnimation:Cannot create script with 0 delay");
		this.frameMap = map;
		this.delay = _delay;
	}
		
	public FrameAnimation(int[] _map, long _delay, boolean looping) {
		this(_map, _delay);
		this.looping = looping;
	}
		
	public FrameAnimation(int[] _map, long _delay, Long _duration) {
		this(_map, _delay, true);
		if(_duration <= 0)
			throw new IllegalArgumentException("FrameAnimation:Cannot create script with 0 duration");
		this.duration = _duration;
		this.looping = true;
	}
	
	public FrameAnimation(int[] _map, long _delay, Integer _iterations) {
		this(_map, _delay, true);
		if(_iterations <= 0)
			throw new IllegalArgumentException("FrameAnimation:Cannot create script with <= iterations.");
		this.iterations = _iterations;
		this.looping = true;
	}
	
	public final long advance(long delayLeft, long elapsedTime, Object toAnimate, Class actorClass, Display display) {
		
		// Long.MIN_VALUE marks a finished script, and passing it back returns it again.
		if(delayLeft == Long.MIN_VALUE) return Long.MIN_VALUE;
		this.elapsed += elapsedTime;
		if((duration>0 && elapsed >= duration) || elapsed < 0) return Long.MIN_VALUE;
		
		MultiStateDisplayable msd = (MultiStateDisplayable)toAnimate;		
		
		// Still waiting: delayLeft 20 with elapsedTime 5 returns 15, with no state change.
		if(elapsedTime < delayLeft) return delayLeft - elapsedTime;
		
		int stateCount = msd.getStateCount();
		int state = msd.getState();
		if(frameMap != null) {
			state = currentIndex;
			stateCount = frameMap.length;
		}
		int newIndex = -1;
		// Changes owed this tick: delay 100, delayLeft 20 and elapsedTime 250 give 230/100+1 = 3,
		// so step 2 moves 6 states.
		int changes = (int)((elapsedTime-delayLeft)/this.delay + 1);
		int newState = changes * step;
		
		long currentIteration = 0;
		if(iterations > 0) {
			// elapsed/delay counts changes so far; with 4 states, delay 100 and iterations 2 the
			// script ends once elapsed reaches 800.
			currentIteration = elapsed / this.delay;
			long cycle = currentIteration / stateCount;
			if(cycle >= iterations) return Long.MIN_VALUE;
		}
		
		if(!looping) {
			if(newState+state>=0 && newState+state<=stateCount-1)
				newIndex = newState+state;
		}
		else {
			// For a backward step, stateCount is added to the remainder so the index stays
			// non-negative, however many states the step passes.
			if(newState>0) newIndex = (newState+state)%stateCount;
			else newIndex = ((newState+state)%stateCount+stateCount)%stateCount;
		} 
		
		// Only a non-looping step that leaves the range keeps -1, which ends the script.
		if(newIndex == -1) return Long.MIN_VALUE;
		
		currentIndex = newIndex;
			
		if(newIndex != state) {
			// addAnimated records the old bounds now; removeAnimated queues the item so
			// flushUpdates records the new bounds after setState.
			display.addAnimated(msd);
			if(frameMap != null) newIndex = frameMap[newIndex];
			msd.setState(newIndex);
			display.removeAnimated(msd);
		}
		
		// Time until the next change: 230 past delayLeft with delay 100 uses 30, so 70 is
		// returned.
		return this.delay - (elapsedTime-delayLeft) % this.delay;
		
	}

}
