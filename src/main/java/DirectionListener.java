/**
 * Receives navigation start and stop events.
 */
public interface DirectionListener {
	void onStart(int index);
	void onStop(int index);
}
