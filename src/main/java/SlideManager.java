/*
 * Maps slide names to playlist marks and jumps the playlist to a named slide. Only the first mark
 * registered for a name is kept. showSlide returns true once the wait finishes, and false for an
 * unknown name, an interruption or any other error.
 */
import java.util.Hashtable;

public final class SlideManager {
    private final Playlist playlist;
    private Hashtable slideMarks;

    public SlideManager(Playlist playlist) {
        this.slideMarks =  new Hashtable();
        if (playlist == null) {
            throw new IllegalArgumentException("SlideManager: Playlist cannot be null.");
        }
        this.playlist = playlist;
    }

    public final void addSlideMark(String slide, int mark) {
        // Adding a name that is already present leaves the existing mark unchanged.
        if (!this.slideMarks.containsKey(slide)) {
            this.slideMarks.put(slide, new Integer(mark));
        }
    }

    public final boolean showSlide(String slide) {
        if (!this.slideMarks.containsKey(slide)) {
            return false;
        }
        int mark = ((Integer)this.slideMarks.get(slide)).intValue();
        try {
            // A ready playlist skips to the mark. Otherwise it is flagged as seeking and then
            // seeks to the mark, waiting in both cases.
            if (this.playlist.isReady()) {
                this.playlist.skipAndWait(mark);
            } else {
                this.playlist.markSeeking(true);
                this.playlist.seekAndWait(mark);
            }
            return true;
        }
        catch (InterruptedException e) {
            Logger.log("SlideManager.showSlide Interrupted during wait.");
            return false;
        }
        catch (Throwable e) {
            Logger.log("ERROR: SlideManager.showSlideshowSlide: Error jumping to slide " + slide + " mark:" + mark);
            Logger.logThrowable(e);
            return false;
        }
    }
}
