import java.util.ArrayList;

/**
 * A sequence of {@link ValueCallback} effects (segments) that will play in
 * order and with a given duration.
 */
public final class TimedSequence implements ValueCallback
{
	private ArrayList children = new ArrayList();
	private ArrayList durations = new ArrayList();
	private int index = 0;
	private long carry = 0;
	private long elapsed = 0;
	private long totalDuration = 0;
	/**
	 * Starts at -1 so that the first call with any non-negative value runs the segment loop.
	 */
	private long lastInput = -1;
	private long step = 1;
	private long lastResult = 0;

	/**
	 * Add a segment to the sequence.
	 *
	 * @param e Effect of this segment.
	 * @param t Duration of segment.
	 */
	public final void addSegment( ValueCallback e, long t )
	{
		children.add( e );
		durations.add( new Long( t ) );
		totalDuration += t;
	}

	public final long advance( long value, long timeDelta, Object target, Class type, Display d )
	{
		// reset and process
		//
		if ( value == 0 )
		{
			// A value of 0 restarts from the first segment with a cleared carry.
			elapsed = 0;
			index = 0;
			carry = 0;
		}

		// A delta below 1 advances nothing, and value is returned unchanged.
		if ( timeDelta < 1 )
		{
			return value;
		}

		long delta = timeDelta;
		// A delta of exactly one full cycle also returns value unchanged. Longer deltas are
		// reduced modulo the total: a total of 100 and a delta of 250 give 50. With no segments,
		// any positive delta throws ArithmeticException from the %.
		if ( timeDelta == totalDuration )
		{
			return value;
		}
		else if ( timeDelta > totalDuration )
		{
			delta = timeDelta % totalDuration;
		}

		if ( lastInput != value )
		{
			lastInput = value;

			while ( delta > 0 ) // process emerging time
			{
				long length = ( (Long)durations.get( index ) ).longValue();
				ValueCallback segment = (ValueCallback)children.get( index );
				// Example: lengths 30 and 20, elapsed 20, delta 15. Elapsed becomes 35 and passes
				// 30, so step is 10, delta becomes 5 and index moves to 1. The next pass leaves
				// elapsed at 5, inside the second segment.
				elapsed += delta;
				// check for sequence transition
				if ( elapsed < length )
				{
					step = delta;
					delta = 0;
					carry = segment.advance( carry, step, target, type, d );
				}
				else
				{
					long over = elapsed - length; // remainder past the segment end
					step = delta - over; delta = over;
					elapsed = 0; // reset elapsed to next node
					index++;
					if ( index >= children.size() )
					{
						// After the last segment the sequence wraps back to the first.
						index = 0;
					}
					segment.advance( carry, step, target, type, d );
					carry = 0;
				}
			}
			lastResult = value + timeDelta;
			// numeric overflow
			if ( lastResult < value )
			{
				lastResult = timeDelta - ( Long.MAX_VALUE - value );
			}
		}
		else
		{
			// For a repeated value, the current segment is replayed with the previous step and
			// carry, and lastResult stays the same.
			ValueCallback segment = (ValueCallback)children.get( index );
			segment.advance( carry, step, target, type, d );
		}
		return lastResult;
	}
}
