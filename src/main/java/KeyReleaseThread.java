/*
 * A thread that passes one stored key-release event to the listener returned by
 * MultiThreadedKeyHandler.getListener. setEvent returns this thread so it can be chained with
 * start, and it must be called first, or run passes null.
 */
import java.awt.event.KeyEvent;

final class KeyReleaseThread
extends Thread {
    private KeyEvent pendingEvent;
    private MultiThreadedKeyHandler listener;

    KeyReleaseThread(MultiThreadedKeyHandler listener) {
        this.listener = listener;
        this.pendingEvent = null;
    }

    public final Thread setEvent(KeyEvent keyEvent) {
        this.pendingEvent = keyEvent;
        return this;
    }

    public final void run() {
        MultiThreadedKeyHandler.getListener(this.listener).keyReleased(this.pendingEvent);
    }
}
