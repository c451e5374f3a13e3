/**
 * One-dimensional navigator over count items that moves to the nearest enabled index, optionally
 * wrapping around. resolveIndex ignores directions 0 to 3, and returns the current index unchanged
 * before start or when there is only one item. Direction 4 steps to higher indexes and wraps when
 * wrapBackward is set; every other direction steps to lower indexes and wraps when wrapForward is
 * set. A move notifies each listener through onRangeChanged(old, new). When no enabled index is
 * found, the index stays put and listeners get onEdgeReached(direction) instead.
 */
public final class Navigator extends BasicNavigator {
	public Navigator(final int count) {
		super();
		// Rejecting zero or negative counts keeps the modulo arithmetic below from dividing by
		// zero.
		if (count <= 0) {
			throw new IllegalArgumentException(
				"Navigator must contain at least 1 item.");
		}

		this.count = count;
	}

	/* ========================================================= */

	private boolean wrapForward = false;
	private boolean wrapBackward = false;
	private volatile java.util.ArrayList pending = new java.util.ArrayList();

	public final void setWrapForward(final boolean wrapForward) {
		this.wrapForward = wrapForward;
	}

	public final void setWrapBackward(final boolean wrapBackward) {
		this.wrapBackward = wrapBackward;
	}

	//----------------------------------------------------------

	@Override
	protected final synchronized int resolveIndex(final int direction) {
		// Directions 0 to 3 are not resolved here.
		if (direction == 0
			|| direction == 2
			|| direction == 3
			|| direction == 1)
		{
			return -1;
		}


		if (!isStarted()) {
			return this.currentIndex;
		}
		if (count == 1) {
			return this.currentIndex;
		}

		final int previousIndex = currentIndex;
		int newIndex;

		if (direction == 4) {
			if (wrapBackward) {
				final int lastIndex = currentIndex;
				// With count 5 at index 3, this checks 4, 0, 1 and 2 in turn. If none is enabled
				// it reaches 3 again and keeps the index.
				int start	= (lastIndex + 1) % count;
		
				while (true) {
					if (isEnabled(start)) {
						newIndex = start;
						break;
					}
		
					start = (start + 1) % count;
		
					if (start == lastIndex) {
						newIndex = lastIndex;
						break;
					}
				}

			} else {
				final int lastIndex = currentIndex;
				// Without wrap, the scan runs from the next index up to count - 1. At the last
				// index, or when nothing above is enabled, the index stays.
				int start	= lastIndex + 1;
	
				if (start >= count) {
					newIndex = lastIndex;
		
				} else {
					while (true) {
						if (isEnabled(start)) {
							newIndex = start;
							break;
						}
		
						start++;
		
						if (start == lastIndex) {
							newIndex = lastIndex;
							break;
						}
	
						if (start >= count) {
							newIndex = lastIndex;
							break;
						}
					}
				}
			}

		} else {
			// Any other direction steps backward.

			if (wrapForward) {
				final int lastIndex = currentIndex;
				// Adding count keeps the result non-negative: from 0 with count 5, (0 - 1 + 5) % 5
				// = 4.
				int start	= (lastIndex - 1 + count) % count;
		
				while (true) {
					if (isEnabled(start)) {
						newIndex = start;
						break;
					}
		
					start = (start - 1 + count) % count;
		
					if (start == lastIndex) {
						newIndex = lastIndex;
						break;
					}
				}

			} else {
				final int lastIndex = currentIndex;
				// Without wrap, index 0 stays at once, and the downward scan stops at -1 with the
				// index unchanged.
				int start	= lastIndex - 1;

				if (start < 0) {
					newIndex = lastIndex;
		
				} else {
					while (true) {
						if (isEnabled(start)) {
							newIndex = start;
							break;
						}
		
						start--;
		
						if (start == lastIndex) {
							newIndex = lastIndex;
							break;
						}
						if (start < 0) {
							newIndex = lastIndex;
							break;
						}
					}
				}
			}
		}

		// When nothing moved, listeners get onEdgeReached(direction) instead. ThumbnailMenu uses this to
		// turn the page at an edge.
		if (previousIndex == newIndex) {
			for (final java.util.Iterator iter = listeners.iterator();
				iter.hasNext(); )
			{
				final StateListener listener
					= (StateListener)iter.next();
				
				listener.onEdgeReached(direction);
			}

			return this.currentIndex;
		}

		currentIndex = newIndex;
		for (final java.util.Iterator iter = listeners.iterator();
			iter.hasNext(); )
		{
				final StateListener listener
					= (StateListener)iter.next();
				listener.onRangeChanged(previousIndex, newIndex);
		}
		return this.currentIndex;
	}
}
