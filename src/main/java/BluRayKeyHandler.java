import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;

import org.bluray.ui.event.HRcEvent;
import org.havi.ui.event.HEventRepresentation;
import org.havi.ui.event.HRcCapabilities;

/**
 * Key listener singleton for remote-control input. Tracked keys on hold-and-release devices (when
 * enabled) are kept as bits in pressedKeyBits for the KeyEventThread; everything else goes
 * straight to the registered RemoteKeyHandlers.
 */
public final class BluRayKeyHandler implements KeyListener {

	/**
	 * List of all RemoteKeyHandlers interested in input events.
	 */
	private Object lock = new Object();
	/**
	 * Guarded by lock. Dispatch copies it under that lock, so listeners added or removed during
	 * callbacks do not change the loop in progress.
	 */
	private ArrayList listeners = new ArrayList();

	/**
	 * Reference to the one and only instance of this class.
	 */
	private static BluRayKeyHandler instance = null;

	/**
	 * Only use hold and release if supported by the playback device.
	 */
	private boolean holdAndReleaseSupported = false;
	private boolean enabled = false;

	/**
	 * State of the repeat-on-hold spoof support.
	 */
	private long repeatDelay = 300;
	private boolean repeatPending = false;
	private boolean holdPending = false;

	/**
	 * Control flags; dispatching guards against re-entrant key dispatch.
	 */
	private volatile boolean running = false;
	/**
	 * While a press is being dispatched, another press is logged and dropped, not queued.
	 */
	private volatile boolean dispatching = false;

	/**
	 * Bit fields storing the current state of the keypad input.
	 */
	private volatile int pressedKeyBits = 0;

	/**
	 * All the important keyCodes that can be detected.
	 * If any other keys are pressed they can be ignored safely.
	 */
	final static int[] KEY_CODES = {
		KeyEvent.VK_UP,
		KeyEvent.VK_DOWN,
		KeyEvent.VK_LEFT,
		KeyEvent.VK_RIGHT,
		KeyEvent.VK_ENTER,
		HRcEvent.VK_POPUP_MENU
	};

	/**
	 * KeyEvent queue and thread that dispatches them.
	 */
	private volatile KeyEventThread handlerThread = null;

	/**
	 * Constructor must be private to ensure that there is only
	 * ever one instance of this class.
	 */
	private BluRayKeyHandler() {

		handlerThread = new KeyEventThread(this);
		// The event thread starts with the singleton, so the first getInstance call also starts
		// it.
		handlerThread.start();

	}

	/**
	 * Get the one and only instance of this class in existance.
	 */
	public static BluRayKeyHandler getInstance() {

		if(instance == null) {
			instance = new BluRayKeyHandler();
		}

		return instance;

	}

	/**
	 * AWT must be fully initialized before installing
	 * the listener. Pass the Component you wish to install
	 * the KeyListener to.
	 */
	public final void install(Component target) {

		// Events reach this handler through a MultiThreadedKeyHandler, which starts a new thread
		// for each event, so the key methods below can run concurrently.
		MultiThreadedKeyHandler keyHandler = new MultiThreadedKeyHandler(instance);
		target.addKeyListener(keyHandler);

		try {

			// Hold-and-release mode is used only when the hold and release properties are exactly
			// "YES" and repeat-on-hold is not. A missing property counts as not "YES".
			String hasHold = System.getProperty("bluray.rccapability.holdandrelease");
			String hasRelease = System.getProperty("bluray.rccapability.release");
			String hasRepeat = System.getProperty("bluray.rccapability.repeatonhold");

			//Check if the BluRay properties indicate that this playback device has the unique up/down reporting method.
			boolean hasHoldAndRelease = ("YES".equals(hasHold) && ("YES".equals(hasRelease) && !("YES".equals(hasRepeat))));

			this.holdAndReleaseSupported = hasHoldAndRelease;
		}
		catch(Throwable t) {
			// If a property read throws, the listener is already installed and the handler stays
			// in immediate mode.
			Logger.log("BDKeyHandler.initialize:" + t);
		}

	}

	/**
	 *
	 * If the KeyEventHandler is disabled, all input events will be sent
	 * immediately.  When enabled, repeat-on-hold spoofing and hold and
	 * release handling are enabled if present.
	 *
	 */
	public final void setEnabled(boolean enable) {

		enabled = enable;

	}

	/**
	 * Number of milliseconds between repeated KEY_PRESSED events
	 * on hold-and-release remotes that do not have the usual
	 * auto-repeat.
	 */
	public final void setHoldDelay(long delay) {

		repeatDelay = delay;

	}

	/**
	 * Add a listener to the key listeners set.
	 */
	public final void addListener(RemoteKeyHandler listener) {
		synchronized(lock) {
			if(!listeners.contains(listener))
				listeners.add(listener);
		}
	}

	/**
	 * Remove a keypad listener from the listener set.
	 */
	public final void removeListener(RemoteKeyHandler listener) {
		synchronized(lock) {
			if(listeners.contains(listener))
				listeners.remove(listener);
		}
	}

	/**
	 * Does NOTHING!! Exists to satisfy the KeyListener interface
	 * @param kev not used
	 */
	public final void keyTyped(KeyEvent kev) {

	}

	/**
	 * Tracked keys on hold-and-release devices are handed to the
	 * repeat thread; everything else is dispatched immediately.
	 */
	public final void keyPressed(KeyEvent kev) {

		int keyCode = kev.getKeyCode();
		int keyBit;

		/* Record the held key and wake the repeat thread */
		if(holdAndReleaseSupported && enabled && (keyBit = keyBit(keyCode)) != 0) {
			// Locking this makes the null check and the thread creation one step. The inner lock
			// on the thread is needed because notify without owning its monitor throws
			// IllegalMonitorStateException.
			synchronized(this) {

				if(handlerThread == null) {
					handlerThread = new KeyEventThread(this);
					handlerThread.start();
				}

				KeyEventThread thread = handlerThread;
				synchronized(thread) {
					// OR makes a repeated press of a held key idempotent, and other held keys keep
					// their bits.
					pressedKeyBits |= keyBit(keyCode);
					thread.notify();
				}
				
			} /* synchronized(this) */
		}
		/* immediate mode */
		else {
			// Untracked keys, a disabled handler and devices without hold and release all take
			// this path.
			dispatchKeyPressed(kev);
		}
	}

	/**
	 * Send the new KeyPressedEvent to all listeners at once.
	 */
	protected final void dispatchKeyPressed(KeyEvent kev) {

		if(dispatching) {
			Logger.log("Ignoring KeyPressedEvent");
		}
		else {
			synchronized(lock) {

				dispatching = true;
				// A snapshot taken under the lock. The lock is reentrant, so a listener on this
				// thread may still call addListener or removeListener.
				ArrayList listenerSet = new ArrayList(listeners);

				// Every listener gets keyPressed first, then the per-key callback. An exception
				// from any listener ends the remaining calls for this event and is logged.
				try {

					int i;
					for(i=0; i<listenerSet.size(); i++) {
						((RemoteKeyHandler)listenerSet.get(i)).keyPressed(kev);
					}

					switch(kev.getKeyCode()) {

						case KeyEvent.VK_ENTER:
							for(i=0; i<listenerSet.size(); i++) {
								((RemoteKeyHandler)listenerSet.get(i)).onSelect();
							}
							break;

						case KeyEvent.VK_UP:
							for(i=0; i<listenerSet.size(); i++) {
								((RemoteKeyHandler)listenerSet.get(i)).onUp();
							}
							break;

						case KeyEvent.VK_DOWN:
							for(i=0; i<listenerSet.size(); i++) {
								((RemoteKeyHandler)listenerSet.get(i)).onDown();
							}
							break;

						case KeyEvent.VK_LEFT:
							for(i=0; i<listenerSet.size(); i++) {
								((RemoteKeyHandler)listenerSet.get(i)).onLeft();
							}
							break;

						case KeyEvent.VK_RIGHT:
							for(i=0; i<listenerSet.size(); i++) {
								((RemoteKeyHandler)listenerSet.get(i)).onRight();
							}
							break;

						case KeyEvent.VK_0:
						case KeyEvent.VK_1:
						case KeyEvent.VK_2:
						case KeyEvent.VK_3:
						case KeyEvent.VK_4:
						case KeyEvent.VK_5:
						case KeyEvent.VK_6:
						case KeyEvent.VK_7:
						case KeyEvent.VK_8:
						case KeyEvent.VK_9:
							notifyNumeric(kev.getKeyCode(), listenerSet);
							break;

						case HRcEvent.VK_COLORED_KEY_0:
						case HRcEvent.VK_COLORED_KEY_1:
						case HRcEvent.VK_COLORED_KEY_2:
						case HRcEvent.VK_COLORED_KEY_3:
							notifyColor(kev.getKeyCode(), listenerSet);
							break;

						case HRcEvent.VK_POPUP_MENU:
							for(i=0; i<listenerSet.size(); i++) {
								listenerSet.get(i);
							}
							break;

						default:
							for(i=0; i<listenerSet.size(); i++) {
								((RemoteKeyHandler)listenerSet.get(i)).onOtherKey(kev.getKeyCode());
							}
					}

				}
				catch(Exception e) {
					Logger.log("BDKeyEventHandler Error: " + e);
				}
				finally {

					// Cleared in finally. If a listener threw and this were skipped, every later
					// press would be dropped.
					dispatching = false;

				} /* try */

			} /* synchronized */
		} /* else */
	}

	/**
	 * If hold and release is supported then a tracked key is
	 * cleared from the held-key state.
	 * @param kev the keyboard event that took place
	 */
	public final void keyReleased(KeyEvent kev) {

		if(holdAndReleaseSupported && enabled) {

			int keyCode = kev.getKeyCode();

			/* Ignore unsupported keys. */
			int keyBit = 0;
			if((keyBit = keyBit(kev.getKeyCode())) != 0) {

				synchronized(this) {

					if(handlerThread != null) {
						KeyEventThread thread = handlerThread;
						synchronized(thread) {
							// AND-NOT clears only this key's bit, leaving other held keys set.
							pressedKeyBits &= ~keyBit(keyCode);
							thread.notify();
						}
					}
				}

			}
			/* No hold or release for this keyCode */
			else {

				dispatchKeyReleased(kev);
			}
		}
		else {

			dispatchKeyReleased(kev);
		}
	}

	/**
	 * Handles a key release that is not tracked for hold and release.
	 *
	 * @param kev the key event to dispatch.
	 */
	public final void dispatchKeyReleased(KeyEvent kev) {

		ArrayList listenerSet;
		synchronized(lock) {
			listenerSet = new ArrayList(listeners);
		}

		int i;
		for(i=0; i<listenerSet.size(); i++) {
			listenerSet.get(i);
		}

	}

	/**
	 * Walks the listeners for a numeric key.
	 * @param keyCode the key event that was pressed
	 * @param listenerSet the list of listeners
	 */
	private static void notifyNumeric(int keyCode, ArrayList listenerSet) {

		for(int i=0; i<listenerSet.size(); i++) {
			listenerSet.get(i);
		}

	}

	/**
	 * Looks up the color key's representation and walks the listeners.
	 * @param keyCode the key event that was pressed
	 * @param listenerSet the list of listeners
	 */
	private static void notifyColor(int keyCode, ArrayList listenerSet) {

		try {

			// A null representation or a lookup failure is swallowed, so the listener loop below
			// still runs.
			HEventRepresentation representation = HRcCapabilities.getRepresentation(keyCode);
			representation.getColor();

		}
		catch(Throwable error) {

		}

		for(int i=0; i<listenerSet.size(); i++) {
			listenerSet.get(i);
		}

	}

	/**
	 * Returns the bit flag associated with a key event
	 * or 0 if the key is not handled by this class.
	 *
	 * @param keyCode the keycode from the keyboard event.
	 * @return if the keyBit was found then it is returned else 0.
	 */
	private static int keyBit(int keyCode) {

		// Bit i stands for KEY_CODES[i]; for example, VK_LEFT at index 2 gives 1 << 2 = 4. A
		// result of 0 is the "not tracked" value that the callers test.
		for(int i=0; i<KEY_CODES.length; i++) {

			if(KEY_CODES[i]==keyCode)
				return (1 << i);

		}

		return 0;
	}

	final long getRepeatDelay() { return repeatDelay; }

	final int getPressedKeyBits() { return pressedKeyBits; }

	static void clearHandlerThread(BluRayKeyHandler h, KeyEventThread t) { h.handlerThread = t; }
}
