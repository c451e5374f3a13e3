/**
 * Receives the current and last range values, plus per-index start, stop and reset events.
 */
public interface StateListener
{
	public void onRangeChanged( int current, int last );

	public void onStart( int index );

	public void onStop( int index );

	public void onReset( int index );
}
