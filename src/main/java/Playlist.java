/*
 * Represents a Blu-ray playlist as a media resource whose settings are cached until BlurayControls
 * are attached with setControls. From then on, most getters read the live controls instead of the
 * cached defaults. Playback goes through PlaybackController.playTitle under lock, optionally
 * waiting up to 10 s when seeking is flagged. skipAndWait confirms a jump by polling PSR 5 or the
 * media clock. A MediaTicker drives registered TimeListeners. The static accessors and notifiers
 * let same-package code reach the locks, ticker, controls and listeners.
 */
import java.util.ArrayList;
import java.util.List;

import org.bluray.system.RegisterAccess;

/**
 * A Blu-ray playlist together with the playback state cached for it.
 */
public final class Playlist extends MediaResource implements Worker {
    
    /**
     *  plays this playlist on request
     */
    private final PlaybackController scheduler;
    
    /**
     * Monitor for reload and seekAndWait; their waits end on a notify on this object, exposed
     * through getLock, or after 10 s.
     */
    private final Object lock = new Object();
    
    /**
     * Listeners registered on this playlist.
     */
    private final ArrayList listeners;
    
    
    /**
     * Waited on while a jump to a mark is being confirmed.
     */
    private final Object syncLock;
    
    private final MediaTicker ticker;
    
    private TimeListener presenter;
    
    /**
     * given identifier
     */
    private volatile int id = -1;

    /**
     * Always -1 after construction; getTitleNumber returns it.
     */
    private volatile int mark = -1;

    /**
     * Last player time in nanoseconds stored by updateMediaTime, used by getMediaTime while no
     * media is attached.
     */
    private volatile long mediaTime = 0;

    // on start - the initial angle
    private volatile int defaultAngle = 1;

    // on start - the initial audio stream
    private volatile int defaultAudio = 1;

    /**
     * Kept in 0..1 by setVolume.
     */
    private volatile float volume = 1f;

    // on start - the initial subtitle stream
    private volatile int defaultSubtitle = 1;

    private volatile boolean subtitlesOn = false;

    private volatile boolean ready = false;

    private volatile int videoStream = 1;

    private volatile boolean videoDisplay = false;

    private volatile boolean autoStart = false;

    private volatile int secondaryAudio = 1;

    private volatile boolean clipped = true;

    private volatile float speed = 1;

    private volatile boolean stopped = false;

    private volatile boolean hasMedia = false;
    
    /**
     * utility flags to handle initial state change logic for Playlist
     */
    private boolean muted, volumeSet, paused, repeating, closed, rateSet, angleSet, audioSet, subtitleSet, markSet, prepared,
            started = false,
            finished = false,
            failed = false;
    
    /**
     * Volatile and replaceable at any time; skipToMark and getMediaTime copy it to a local before
     * the null test so one consistent reference is used.
     */
    private volatile BlurayControls media;
    
    private KeyForwarder listener = new KeyForwarder(this);
    
    
    private Playlist(final String name, int mark, int id, long[] marks, long start, long duration) {
        super(name);
        
        listeners = new ArrayList(5);
        scheduler = PlaybackController.getInstance();
        ticker = new MediaTicker(41);
        
        new TickListener(this);
        
        // listeners was just created, so this branch always runs and a TickListener is
        // always added to the event queue.
        if (listeners.isEmpty()) {
            presenter = new TickListener(this);
            ticker.addTask(presenter);
        }
        
        // Makes the KeyForwarder the only entry, so getEntries and the notifiers see it.
        if (!listeners.contains(listener)) listeners.add(listener);
        
        syncLock = new Object();
        
        this.id = id;
        this.mark = -1;
        
    }
    
    public Playlist(String name, int id) {
        // Delegates with mark -1, no marks and zero start and duration.
        this(name,-1,id,null,0,0);
    }
    

    /**
     * Make playback requests wait for the seek to be confirmed.
     **/
    public final void markSeeking(boolean value) {
        // Read by reload and seekAndWait to decide whether to wait for confirmation.
        seeking = value;
    }
    
    public final void addEventHandler(TimeListener tl) {
        ticker.addTask(tl);
    }
    
    /** Attach the media controls to the Playlist; null detaches them.*/
    public final void setControls(BlurayControls media) {
        // hasMedia is raised only after media is stored and lowered before it is cleared, so
        // getters that test hasMedia and then read media find it set unless a detach falls between
        // the two reads.
        if (media != null) {
            this.media = media;
            hasMedia = true;
        }
        else {
            hasMedia = false;
            this.media = null;
        }
        
    }
    
    
    public final int getAngle() {
        // Cached defaults such as defaultAngle are only reported, never pushed to the controls
        // here.
        if (hasMedia) return media.getAngleControl().getCurrentAngle();
        else return defaultAngle;
    }
    public final int getPlaylistId() { return id; }

    
    /**
     * Shallow copy; changing the returned list leaves the listeners untouched.
     */
    public final List getEntries() { return (ArrayList)listeners.clone(); }
    
    public final float getRate() {
        if (hasMedia) return media.player.getRate();
        else return 1.0f;
    }

    public final int getAudioStream() {
        if (hasMedia) return media.getPrimaryAudioControl().getCurrentStreamNumber();
        else return defaultAudio;
    }

    public final int getSecondaryAudio() {
        // Read live only with media attached, a non-null control and wide mode; otherwise the
        // cached field is returned.
        if (!hasMedia || media.getSecondaryAudioControl() == null || !RegisterFlags.isWideMode()) return secondaryAudio;
        else return media.getSecondaryAudioControl().getCurrentStreamNumber();
    }

    public final boolean isVideoDisplayed() {
        if (!hasMedia || media.getPiPControl() == null || !RegisterFlags.isWideMode()) return videoDisplay;
        return media.getPiPControl().getDisplay();
    }

    public final int getVideoStream() {
        if (!hasMedia || media.getPiPControl() == null || !RegisterFlags.isWideMode()) return videoStream;
        return media.getPiPControl().getCurrentStreamNumber();
    }

    public final int getSubtitleStream() {
        if (hasMedia) return media.getSubtitlingControl().getCurrentStreamNumber();
        else return defaultSubtitle;
    }

    public final int getTitleNumber() { return mark; }
    
    
    public final boolean isReady() { return hasMedia; }
    
    
    public final boolean isSubtitlingOn() {
        if (hasMedia) return media.getSubtitlingControl().isSubtitlingOn();
        else return subtitlesOn;
    }
    
    
    public final void reload() {
        synchronized (lock) {
            try {
                scheduler.playTitle(this,-1,-1,-1,-1);
                // wait releases lock while blocked; without seeking the call returns right after
                // the request, and an interrupt is printed and swallowed.
                if (seeking) lock.wait(10000); // seeking should be confirmed
            }
            catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
    }
    
    
    /**
     * Request playback of this playlist at the given mark and, when seeking,
     * wait for the confirmation.
     * @param markIndex
     */
    public final void seekAndWait(int markIndex) {
        synchronized (lock) {
            try {
                scheduler.playTitle(this,markIndex,-1,-1,-1);
                if (seeking) {
                    lock.wait(10000); // seeking should be confirmed
                    // Adds a fixed 500 ms after the wait, so a confirmed seek takes at least that
                    // long and an unconfirmed one up to 10.5 s.
                    Thread.sleep(500);
                }
            }
            catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
    }
    
    public final void updateMediaTime() {
        if (hasMedia) {
            long time = media.player.getMediaNanoseconds();
            // Pairs with the synchronized read in getMediaTime.
            synchronized (this) { mediaTime = time; }
        }
    }
    
    
    public final void applyVolume() {
        if (hasMedia) {
            if (volumeSet) {
                // Re-applies the volume only after setVolume and only on drift above 0.01: stored
                // 0.5 against a control level of 0.495 differs by 0.005, so nothing is set.
                if (Math.abs(media.getPrimaryGainControl().getLevel() - volume) > 0.01f) media.getPrimaryGainControl().setLevel(volume);
            }
        }
    }
    

    public final void setVolume(float gain) {
        // Clamps: -0.2 becomes 0 and 1.5 becomes 1.
        if (gain < 0) gain = 0;
        else if (gain > 1) gain = 1;
        
        if (hasMedia) {
            media.getPrimaryGainControl().setLevel(gain);
            // volume keeps the level the control reports after setLevel, not the requested gain.
            this.volume = media.getPrimaryGainControl().getLevel();
        }
        else volume = gain;
        
        // Enables applyVolume, which otherwise leaves the control alone.
        volumeSet = true;
    }
    
    
    /**
     * Skip the playback to the given mark when media is attached.
     * @param mark 
     */
    private void skipToMark(int mark) {
        final BlurayControls m = media;
        if (hasMedia && m != null) m.getPlaybackControl().skipToMark(mark);
    }
    
    
    /**
     * Skip to the given mark and wait until the player reports it in PSR 5,
     * or, when that register holds no value, until the media time moves.
     * 
     * @param markId
     * @throws java.lang.InterruptedException
     */
    public final void skipAndWait(int markId) throws InterruptedException {
        // Without media there is nothing to skip and no wait.
        if (!hasMedia) return;


        // Any value other than 65535 means the register is used, so the loop waits for it to read
        // markId+1.
        if (RegisterAccess.getInstance().getPSR(5) != 65535) {
            // wait until the PSR reports the expected mark
            int count = 0;
            synchronized (syncLock) {
                // The skip is issued while holding syncLock, so a notify on it cannot arrive
                // before wait starts listening.
                skipToMark(markId);
                do {
                    // Up to 500 ms per round and at most 11 rounds, about 5.5 s; markId 3 waits
                    // until PSR 5 reads 4.
                    syncLock.wait(500);
                }
                while (RegisterAccess.getInstance().getPSR(5) != markId+1 && ++count <= 10);

            }
        }
        else {
            // The reference is taken before the skip, so any later clock change counts as
            // movement; polling every 50 ms up to 100 times gives about 5 s.
            long ref = getMediaTime();
            skipToMark(markId);
            // loop until the clock moves
            int count = 0;
            while (ref == getMediaTime() && ++count <= 100) {
                Thread.sleep(50);
            }

        }
        
        // A fixed 250 ms settle after either path; an interrupt here is ignored, while one in the
        // earlier waits propagates.
        try { Thread.sleep(250); }
        catch (InterruptedException ie) { /* ignored */ }
    }
    
    private long getMediaTime() {
        final BlurayControls m = media;
        if (hasMedia && m != null) return m.player.getMediaNanoseconds();
        else {
            // Synchronized read matching the write in updateMediaTime.
            synchronized (this) { return mediaTime; }
        }
    }
    
    /**
     * Volatile because it is set and read from different threads.
     */
    private volatile boolean seeking = false;
    
    /**
     * Prints the playlist id, for example "Playlist 12".
     */
    public final String toString() { return new StringBuffer("Playlist ").append(id).toString(); }
    
    /**
     * Package-private accessors for same-package code.
     */
    static Object getSyncLock(Playlist playlist) {
        return playlist.syncLock;
    }
    
    static MediaTicker getTicker(Playlist playlist) {
        return playlist.ticker;
    }
    
    static BlurayControls getMedia(Playlist playlist) {
        return playlist.media;
    }
    
    static Object getLock(Playlist playlist) {
        return playlist.lock;
    }
    
    // each notifier only synchronizes on the shared lock for every KeyForwarder listener
    static void notifyAudioChange(Playlist playlist, int ref) {
        // Size is read once, so listeners added during the loop are not visited.
        int sz = playlist.listeners.size();
        for (int i=0; i<sz; ++i) {
            Object obj = playlist.listeners.get(i);
            if (obj instanceof KeyForwarder) {
                synchronized (LockHolder.LOCK) { }
            }
        }
        
    }
    
    static void notifyVideoChange(Playlist playlist, int ref) {
        int sz = playlist.listeners.size();
        for (int i=0; i<sz; ++i) {
            Object obj = playlist.listeners.get(i);
            if (obj instanceof KeyForwarder) {
                synchronized (LockHolder.LOCK) { }
            }
        }
    }
    
    static void notifyAngleChange(Playlist playlist, int ref) {
        int sz = playlist.listeners.size();
        for (int i=0; i<sz; ++i) {
            Object obj = playlist.listeners.get(i);
            if (obj instanceof KeyForwarder) {
                synchronized (LockHolder.LOCK) { }
            }
        }
    }
    
    static void notifyDisplayChange(Playlist playlist, boolean ref) {
        int sz = playlist.listeners.size();
        for (int i=0; i<sz; ++i) {
            Object obj = playlist.listeners.get(i);
            if (obj instanceof KeyForwarder) {
                synchronized (LockHolder.LOCK) { }
            }
        }
    }
    
    static void notifySubtitleChange(Playlist playlist, int ref) {
        int sz = playlist.listeners.size();
        for (int i=0; i<sz; ++i) {
            Object obj = playlist.listeners.get(i);
            if (obj instanceof KeyForwarder) {
                synchronized (LockHolder.LOCK) { }
            }
        }
    }
    
    static void notifyMarkChange(Playlist playlist, int ref) {
        int sz = playlist.listeners.size();
        for (int i=0; i<sz; ++i) {
            Object obj = playlist.listeners.get(i);
            if (obj instanceof KeyForwarder) {
                synchronized (LockHolder.LOCK) { }
            }
        }
    }
    
    static void notifySubtitlesChange(Playlist playlist, boolean ref) {
        int sz = playlist.listeners.size();
        for (int i=0; i<sz; ++i) {
            Object obj = playlist.listeners.get(i);
            if (obj instanceof KeyForwarder) {
                synchronized (LockHolder.LOCK) { }
            }
        }
    }
    
}
