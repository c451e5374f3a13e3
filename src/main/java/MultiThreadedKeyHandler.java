/*
 * Wraps one non-null KeyListener. Each of the three KeyListener callbacks builds a per-event
 * thread object, hands it the event and starts it. Synchronization on the handler covers only
 * creating and starting that thread.
 */
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * Forwards each key event to the wrapped listener on a new thread.
 */
public final class MultiThreadedKeyHandler implements KeyListener {
	private final KeyListener listener;

	public MultiThreadedKeyHandler(KeyListener listener) {
		if (listener == null) {
			throw new IllegalArgumentException("MultiThreadedKeyHandler: listener cannot be null");
		}
		this.listener = listener;
	}

	public synchronized final void keyPressed(KeyEvent kev) {
		new KeyPressedThread(this).setEvent(kev).start();
	}

	public synchronized final void keyReleased(KeyEvent kev) {
		new KeyReleaseThread(this).setEvent(kev).start();
	}

	public synchronized final void keyTyped(KeyEvent kev) {
		new KeyTypedThread(this).setEvent(kev).start();
	}

	/**
	 * Lets code holding only a handler reach its private wrapped listener.
	 */
	static KeyListener getListener(MultiThreadedKeyHandler h) { return h.listener; }

}
