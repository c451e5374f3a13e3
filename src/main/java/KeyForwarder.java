/*
 * Relays player lifecycle events to the owning Playlist. On start and on prefetch it reapplies the
 * volume; on start it also starts the ticker on the media player and wakes threads waiting on the
 * playlist lock. A mark wakes waiters on the sync lock, and stopping or end of media stops the
 * ticker thread, while key events are ignored.
 */
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

public class KeyForwarder implements KeyListener {
    final Playlist owner;

    KeyForwarder(final Playlist playlist) {
        super();
        owner = playlist;
    }

    public void onStarted() {
        owner.applyVolume();
        Playlist.getTicker(owner).start(Playlist.getMedia(owner).player);
        synchronized (Playlist.getLock(owner)) {
            Playlist.getLock(owner).notifyAll();
        }
    }
    
    public void onMarkReached() {
        synchronized (Playlist.getSyncLock(owner)) {
            Playlist.getSyncLock(owner).notifyAll();
        }
    }

    public void onStopping() {
        Playlist.getTicker(owner).stopThread();
    }

    public void onPrefetched() {
        owner.applyVolume();
    }

    public void onEndOfMedia() {
        Playlist.getTicker(owner).stopThread();
    }

    public void keyPressed(KeyEvent evt) {}
    public void keyReleased(KeyEvent evt) {}
    public void keyTyped(KeyEvent evt) {}
}
