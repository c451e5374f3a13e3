import java.awt.event.KeyEvent;

/**
 * Named remote-key callbacks, plus keyPressed for raw key events.
 */
public interface RemoteKeyHandler {
	void onRewindKey();
	void onFastForwardKey();
	void onPauseKey();
	void onPlayKey();
	void onStopKey();
	void onDirectionKey(int direction);
	void keyPressed(KeyEvent event);
}
