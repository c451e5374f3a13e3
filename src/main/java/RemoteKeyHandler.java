import java.awt.event.KeyEvent;

/**
 * Named remote-key callbacks, plus keyPressed for raw key events.
 */
public interface RemoteKeyHandler {
	void onLeave();
	void onFocusLost();
	void onFocusGained();
	void onEnter();
	void onCancel();
	void onScroll(int direction);
	void keyPressed(KeyEvent event);
}
