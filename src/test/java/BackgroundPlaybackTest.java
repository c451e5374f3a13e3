/*
 * Checks that BackgroundManager moves the main playlist to each background's mark, and that
 * MediaTicker keeps ticking for listeners added during a tick.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class BackgroundPlaybackTest {

    /** The stand-in puts mark m of a playlist at m * 10 s. */
    static final long MARK_1_NS = 10000000000L;

    /**
     * Written on the ticker's thread and read by the test, hence volatile; -1 until the first
     * tick.
     */
    static volatile long mediaTime = -1;

    @Test
    public void backgroundsPlayTheMainPlaylistToTheirMarksAndTheTimeReachesTheListener() throws Exception {
        // getJarPath starts from this property, so it is set before the configuration path is
        // built from it.
        System.setProperty("bluray.vfs.root", new File("disc").getAbsolutePath());
        MenuSettings.setJarDirectory("00001");
        MenuSettings.initConfig(MenuSettings.getJarPath() + File.separator + "properties.xml");
        PlaybackController.setPlayerFactory(new MediaPlayerFactory());
        BackgroundManager.initialize();
        BackgroundManager.getMainPlaylist().addEventHandler(new TimeListener() {
            public void checkTimeout(long time) { mediaTime = time; }
        });

        BackgroundManager.setBackground("BG_INTRO");
        assertTrue("intro at " + mediaTime, mediaTime > 0 && mediaTime < MARK_1_NS);
        BackgroundManager.setBackground("BG_MM");
        // Leaves time for a tick to report the media time after the jump.
        Thread.sleep(100);
        assertTrue("main menu at " + mediaTime, mediaTime > MARK_1_NS);
    }

    @Test
    public void aTimeListenerAddedWhileTheTickerCallsAnotherGetsTheNextTicks() throws Exception {
        final CountDownLatch inside = new CountDownLatch(1), added = new CountDownLatch(1), ticked = new CountDownLatch(1);
        MediaTicker ticker = new MediaTicker(41);
        // This listener holds the ticker inside its call until the second one is added, so the add
        // lands mid-tick.
        ticker.addTask(new TimeListener() {
            public void checkTimeout(long time) {
                inside.countDown();
                try { added.await(2, TimeUnit.SECONDS); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
            }
        });
        ticker.start(null);
        assertTrue(inside.await(2, TimeUnit.SECONDS));
        ticker.addTask(new TimeListener() {
            public void checkTimeout(long time) { ticked.countDown(); }
        });
        added.countDown();
        // The new listener must be called on a later tick, after the first one returns.
        assertTrue("ticker still ticking", ticked.await(2, TimeUnit.SECONDS));
        ticker.stop();
    }
}
