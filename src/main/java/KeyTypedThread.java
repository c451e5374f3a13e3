/*
 * Forwards one key-typed event to the host's listener on a separate thread. Call setEvent before
 * start, or run passes null.
 */
import java.awt.event.KeyEvent;

final class KeyTypedThread extends Thread {
	private MultiThreadedKeyHandler host;
	private KeyEvent event;

	KeyTypedThread(MultiThreadedKeyHandler host){
		this.host = host;
		this.event = null;
	}

	public final Thread setEvent(KeyEvent event){
		this.event = event;
		return this;
	}

	public final void run(){
		MultiThreadedKeyHandler.getListener(host).keyTyped(event);
	}
}
