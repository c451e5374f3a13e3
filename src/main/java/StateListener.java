/**
 * Receives the previous and current range values, plus per-index start, stop and reset events.
 */
public interface StateListener
{
	public void onRangeChanged( int previous, int current );

	public void onStart( int index );

	public void onStop( int index );

	public void onReset( int index );
}
