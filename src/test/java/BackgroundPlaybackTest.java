import static org.junit.Assert.*;

import java.io.File;

import org.junit.Test;

public class BackgroundPlaybackTest {

    /** The stand-in puts mark m of a playlist at m * 10 s. */
    static final long MARK_1_NS = 10000000000L;

    static volatile long mediaTime = -1;

    @Test
    public void backgroundsPlayTheMainPlaylistToTheirMarksAndTheTimeReachesTheListener() throws Exception {
        System.setProperty("bluray.vfs.root", new File("disc").getAbsolutePath());
        MenuSettings.setJarDirectory("00001");
        MenuSettings.initConfig(MenuSettings.getJarPath() + File.separator + "properties.xml");
        PlaybackController.setJumpHandler(new MediaPlayerFactory());
        BackgroundManager.initialize();
        BackgroundManager.getMainPlaylist().addEventHandler(new TimeListener() {
            public void checkTimeout(long time) { mediaTime = time; }
        });

        BackgroundManager.setBackground("BG_INTRO");
        assertTrue("intro at " + mediaTime, mediaTime > 0 && mediaTime < MARK_1_NS);
        BackgroundManager.setBackground("BG_MM");
        Thread.sleep(100);
        assertTrue("main menu at " + mediaTime, mediaTime > MARK_1_NS);
    }
}
