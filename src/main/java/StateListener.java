/**
 * Receives the previous and current index, the navigator's start and stop, and each direction
 * in which nothing lies.
 */
public interface StateListener
{
	public void onRangeChanged( int previous, int current );

	public void onEdgeReached( int direction );

	public void onStarted( int index );

	public void onStopped( int index );
}
