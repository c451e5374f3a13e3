/*
 * Callbacks for remote keys: four directions, select, other key codes and raw key events.
 */
import java.awt.event.KeyEvent;

public interface RemoteKeyHandler {
	void onLeft();
	void onRight();
	void onSelect();
	void onDown();
	void onUp();
	void onOtherKey(int keyCode);
	void keyPressed(KeyEvent event);
}
