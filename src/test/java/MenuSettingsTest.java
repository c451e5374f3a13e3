/*
 * Reads the shipped properties.xml through the disc root and the jar directory and checks two of
 * its values. It then loads a truncated XML file and checks that the parser's error is only logged
 * to System.err and that none of that file's values are present.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MenuSettingsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void shippedPropertiesAreReadAndAMalformedFileIsOnlyLoggedAndGivesNoValues() throws Exception {
        // The root is set first, since getJarPath is built from the disc root and the jar
        // directory.
        System.setProperty("bluray.vfs.root", new File("disc").getAbsolutePath());
        MenuSettings.setJarDirectory("00001");
        MenuSettings.initConfig(MenuSettings.getJarPath() + File.separator + "properties.xml");
        assertEquals(1, MenuSettings.getConfig().getInt("properties.playlists.main"));
        assertEquals("fntMain", MenuSettings.getConfig().getProperty("properties.fonts.gallery-list"));

        File bad = tmp.newFile("properties.xml");
        FileWriter w = new FileWriter(bad);
        // Ends in "</main" without '>', which makes the parser report the missing '>'.
        w.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<properties><main>1</main");
        w.close();
        Logger.enableChannel(1);
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        PrintStream old = System.err;
        System.setErr(new PrintStream(err, true));
        try {
            MenuSettings.initConfig(bad.getPath());
        } finally {
            // Restored in finally, so a throwing load cannot leave System.err redirected.
            System.setErr(old);
        }
        assertTrue(err.toString(), err.toString().contains("'>' missing"));
        assertFalse(MenuSettings.getConfig().hasProperty("properties.main"));
    }
}
