import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

/**
 * Sends key events based on the key states received from the keyboard in fixed intervalls.
 *
 */
final class KeyEventThread extends Thread {

    /** Flag to indicate if this KeyEventThread is running. */
    private volatile boolean running = false;

    /** Ready flag, cleared on construction. */
    private volatile boolean ready = false;

    /** Source fir the KeyEvent (usually one of our Components).*/
    private final Component source;

    /** Owner which spawned this thread. */
    final BluRayKeyHandler owner;

    /**
     * Constructor.
     * @param p_owner {@link BluRayKeyHandler} instance which
     * spawned this thread.
     */
    KeyEventThread(final BluRayKeyHandler p_owner) {
        super();
        owner = p_owner;
        new ArrayList();
        new Semaphore(1);
        // dummy component to avoid handling null pointers
        source = new Container();

        running = true;
    }

    public final void run() {
        KeyEvent event;

        while (running) {
            int keyBits = 0;

            synchronized (this) {
                try {
                    // Sleeps for the repeat delay unless notified earlier. A delay of 0 waits
                    // until notified.
                    wait(owner.getRepeatDelay());
                } catch (InterruptedException iex) {
                    // An interrupt ends the thread; the owner starts a new one on the next held key.
                    running = false;
                }

                // No key held: nothing is sent this round.
                if (0 == owner.getPressedKeyBits()) {
                    continue;
                }

                keyBits = owner.getPressedKeyBits();
            }

            // Bit j stands for KEY_CODES[j], e.g. bits 0b101 send KEY_CODES[0] and KEY_CODES[2].
            for (int j = 0; j < BluRayKeyHandler.KEY_CODES.length; j++) {
                if ((keyBits & (1 << j)) > 0) {
                    event = new KeyEvent(source, 0, System.currentTimeMillis(),
                            0, BluRayKeyHandler.KEY_CODES[j], ' ');
                    
                    // Each dispatch has its own try, so a failing handler neither stops the thread
                    // nor skips the release.
                    try {                        
                        owner.dispatchKeyPressed(event);
                    }catch ( Throwable t ) {
						Logger.logThrowable(t);
					}
					
                    // Each held key produces a press immediately followed by a release with the
                    // same event.
                    try {
                    	owner.dispatchKeyReleased(event);
                    } catch ( Throwable t ) {
						Logger.logThrowable(t);
					}
                    
                }
            }
        }
        
        // Clearing the owner's handler thread is done under the owner's lock.
        synchronized (owner) {
            BluRayKeyHandler.clearHandlerThread(owner, null);
        }
    }//run

}
