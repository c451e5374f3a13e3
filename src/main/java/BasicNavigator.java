import java.util.ArrayList;
import java.util.Iterator;

/**
 * Abstract base class for implementing methods to navigate between multiple indices.
 * <br>
 * See BasicNavigator.resolveIndex() for details on implementing specific navigations.
 *
 */
public abstract class BasicNavigator
{

//******************************************************************************	
// ATTRIBUTES
//******************************************************************************
	/** Flag that is true while this navigator is started */
	private boolean started = false;
	
	/** Index that was last selected or moved to */
	protected int currentIndex = 0;
		
	/** total number of indices */
	protected int count		= 0;
	

	/** List of {@link StateListener StateListeners} for this navigator. */
	protected ArrayList listeners = new ArrayList();
	
	
	/** List of Integers specifying the indices that should be skipped */
	private ArrayList disabledIndices	= new ArrayList();
	
	
	
//**************************************************************
// METHODS
//**************************************************************
	/**
	 * Begin to notify listeners about state changes.
	 */
	public final void start()
	{
		// start and stop each act only on a state change, so repeated calls notify nobody.
		if ( ! started )
		{
			started	= true;
			//upon starting, notify all listeners about the
			//current index
			Iterator i	= listeners.iterator();
			StateListener l;
			
			while ( i.hasNext() )
			{
				l	= (StateListener) i.next();
				// Every listener gets the current index once when the navigator starts.
				l.onStarted( currentIndex );
			}
			
		}//if ( ! started )
	}//start

	
	
	/**
	 * Stop notifying listeners about state changes.
	 */
	public final void stop()
	{
		if ( started )
		{
			started	= false;
			
			//notify listeners about current index
			Iterator i	= listeners.iterator();
			StateListener l;
			
			while ( i.hasNext() )
			{
				l	= (StateListener) i.next();
				// Every listener gets the current index once when the navigator stops.
				l.onStopped( currentIndex );
			}
		}
	}//stop

	
	
	/**
	 * @param index Index to exclude from this NavigatorGroup
	 */
	public final synchronized void disableIndex(	int index )
	{
		//add index to disabledIndices, if it is not already disabled
		Iterator it	= disabledIndices.iterator();
		
		// The list is kept free of duplicates, so enableIndex only has to remove the first match.
		// No range check is made here.
		while ( it.hasNext() )
		{
			//compare two integers. If i equals index, then
			//index is already disabled. no further action required
			if ( ( (Integer) it.next() ).intValue() == index )
			{
				return;
			}
		}
		
		disabledIndices.add( new Integer( index ) );
	}//setIndexDisabled

	
	
	/**
	 * @param index Index to include in this NavigatorGroup
	 */
	public final synchronized void enableIndex( int index )
	{
		//remove index from disabledIndeices, if it is in there
		Iterator it	= disabledIndices.iterator();
		Integer i;
		while ( it.hasNext() )
		{
			i	= (Integer) it.next();

			if ( i.intValue() == index )
			{
				// Returns right after removing, so the iterator is not used again after the list
				// changes.
				disabledIndices.remove( i );
				return;
			}
		}//while
	}//setIndexEnabled

	
	
	/**
	 * Check if the specified index is enabled.
	 * @param index int
	 * @return boolean  False: index is disabled<br>
	 * True: index is not disabled
	 * @throws RuntimeException if the index is out of range
	 */
	public final boolean isEnabled( int index )
	{
		// Valid indices are 0..count-1. With count 0 every index throws.
		if ( index < 0 || index >= count )
		{
			throw new RuntimeException(
			"BasicNavigator:isEnabled(): Index invalid." );
		}
		
		//return true, if the disabledIndices list does not contain the specified index
		Iterator it	= disabledIndices.iterator();
		
		while ( it.hasNext() )
		{
			if ( ( (Integer) it.next() ).intValue() == index )
			{
				return false;
			}
		}
		
		return true;
	}//isEnabled
	
	
	/**
	 * @return Current index
	 * @see #currentIndex
	 */
	public final int getCurrentIndex()
	{
		return currentIndex;
	}//getCurrentIndex

	
	
	/**
	 * @param newCurrent Index to be set as currentIndex
	 * @throws IllegalArgumentException
	 * @see #currentIndex
	 */
	public final void setCurrentIndex( int newCurrent )
	{
		setIndex( newCurrent, true );
	}//setIndex(int)

	
	
	/**
	 * Sets the current index to the provided value, making sure it
	 * is within the permitted range. If an invalid index is provided,
	 * an exception is thrown.
	 * 
	 * Sending of state change notifications can be disabled by specifying this
	 * in the second parameter.
	 * @param newCurrent Index to be set as currentIndex
	 * @param notify If true, {@link StateListener StateListener} will be notified of the change
	 * while this navigator is started<br>
	 * If false, {@link StateListener StateListener} will not be notified.
	 * @see #currentIndex
	 */
	public final void setIndex( int newCurrent, boolean notify )
	{
		// The range is checked before anything else, so an invalid index changes nothing and
		// notifies nobody.
		if ( ( newCurrent >= count ) || ( newCurrent < 0 ) )
		{
			throw new IllegalArgumentException(
	        "BasicNavigator:setCurrentIndex(): Index provided is invalid" );
		}
		
		// Setting the current index again sends no notification.
		if ( currentIndex 	!= newCurrent )
		{
			//notify listeners about the change of the index
			if ( notify && started )
			{
				Iterator i	= listeners.iterator();
				StateListener l;
				
				while ( i.hasNext() )
				{
					l	= (StateListener) i.next();
					// Listeners are called before currentIndex is updated, so getCurrentIndex
					// still returns the old value during the callback. A stopped navigator
					// notifies nobody.
					l.onRangeChanged( currentIndex, newCurrent );
				}
			}//if ( notify )
				
			currentIndex	= newCurrent;
		}//if ( currentIndex != newCurrent )
	}//setIndex

	
	
	/**
	 * @return Count
	 * @see #count
	 */
	public final int getCount()
	{
		return count;
	}//getCount

	
	
	/**
	 * @return {@link #started started}
	 */
	public final boolean isStarted()
	{
		return started;
	}//isStarted()

	
	
	/**
	 * @return Index which is selected when the UP Button is pressed
	 */
	public final int getUpIndex()
	{
		// Routine ids: 0 up, 1 down, 2 left, 3 right, 4 back, 5 select. Subclasses' resolveIndex
		// must follow this numbering.
		return resolveIndex( 0 );
	}

	
	
	/**
	 * @return Index which is selected when the DOWN Button is pressed
	 */
	public final int getDownIndex()
	{
		return resolveIndex( 1 );
	}
	
	
	
	/**
	 * @return Index which is selected when the LEFT Button is pressed
	 */
	public final int getLeftIndex()
	{
		return resolveIndex( 2 );
	}

	
	
	/**
	 * @return Index which is selected when the RIGHT Button is pressed
	 */
	public final int getRightIndex()
	{
		return resolveIndex( 3 );
	}

	
	
	/**
	 * @return Index which is selected when the BACK Button is pressed
	 */
	public final int getBackIndex()
	{
		return resolveIndex( 4 );
	}

	
	
	/**
	 * @return Index which is selected when the SELECT Button is pressed
	 */
	public final int getSelectIndex()
	{
		return resolveIndex( 5 );
	}

	
	
	/**
	 * Abstract method to implement in subclasses for reacting upon a certain routine.
	 * @param routineID ID of a navigator specific routine such as ROUTINE_LEFT, ROUTINE_UP, etc.
	 */
	protected abstract int resolveIndex( int routineID );
	
	
	
	/**
	 * @param listener {@link StateListener StateListener} to add
	 */
	public final void addListener(	StateListener listener )
	{
		// A listener is added only once.
		if ( ! listeners.contains( listener ) )
		{
			listeners.add( listener );
		}
	}//addStateListener
	
}//BasicNavigator
