/*
 * Builds scenes from the test XML resources onto the shared Display and checks the drawing by
 * sampling pixels of SceneFixture's back buffer. It also checks that the font and image loaders
 * skip a file that fails to parse or decode and still load the rest of its directory, and that a
 * malformed scene file is logged while what was built before the error stays. Resource ids are
 * global and unique, so each scene test builds with its own prefix ("g", "t", "b"). Each scene
 * test makes sure the display and the main font exist, then lays out and repaints before reading
 * any pixel.
 */
import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GuiBuildTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Creates the display if needed and loads the disc's English fonts only when "fntMain" is not
     * registered yet, because registering an id a second time throws (see ResourceTest).
     */
    private static Display displayWithFonts() {
        Display d = SceneFixture.display();
        if (!Resource.hasResource("fntMain")) FontLoader.getInstance().loadFonts("disc/BDMV/JAR/00001/eng");
        return d;
    }

    /** Pixels drawn in a bright colour (glyphs are white) in the given area of the back buffer. */
    private static int inked(int x, int y, int w, int h) {
        // Counts pixels that are not fully transparent and have at least one colour channel of 128
        // or more. For example, opaque black 0xFF000000 is not counted and opaque red 0xFFFF0000
        // is.
        int n = 0;
        // Covers columns x to x + w - 1 and rows y to y + h - 1. The area must lie inside the
        // 1920x1080 buffer, or getRGB throws.
        for (int i = x; i < x + w; i++)
            for (int j = y; j < y + h; j++) {
                int p = SceneFixture.backBuffer.getRGB(i, j);
                if ((p >>> 24) != 0 && (p & 0x808080) != 0) n++;
            }
        return n;
    }

    @Test
    public void buildsGroupsItemsAndEveryDisplayableOntoTheDisplay() {
        Display d = displayWithFonts();
        GuiResourceBuilder.getInstance().buildWithPrefix(SceneFixture.path("gui.xml"), "g");
        // Layout returns the regions to redraw, and repainting them puts the built scene into the
        // back buffer. Without both steps the pixel checks would read an empty buffer.
        d.repaintRegions(d.layoutChildren(null));
        BufferedImage img = SceneFixture.backBuffer;

        // Exact ARGB comparisons, so each sampled colour must also be fully opaque.
        assertEquals(0xFFFF0000, img.getRGB(110, 60));          // rectangle in a group
        assertEquals(0xFF00FF00, img.getRGB(161, 165));         // border in a nested group
        assertEquals(0, inked(165, 155, 20, 20));               // ... with an empty inside
        assertEquals(0xFF0000FF, img.getRGB(310, 60));          // multi-state shows state 0
        assertEquals(0xFFFF0000, img.getRGB(412, 60));          // ref, moved by its position
        assertEquals(0, inked(400, 50, 10, 20));
        assertEquals(0xFF0000FF, img.getRGB(505, 55));          // compound
        assertEquals(0xFFFFFF00, img.getRGB(525, 55));
        assertTrue(inked(600, 50, 224, 168) > 0);               // src: the font sheet sprite
        assertTrue(inked(100, 300, 14, 28) > 0);                // simple text "AB": A ...
        assertTrue(inked(114, 300, 14, 28) > 0);                // ... and B one advance later
        // 14-pixel glyphs starting at x = 100 occupy 100–113 and 114–127, so nothing may be inked
        // from 128 on.
        assertEquals(0, inked(128, 300, 100, 28));
        assertTrue(inked(100, 400, 70, 28) > 0);                // rich text
        assertTrue(inked(350, 500, 28, 28) > 0);                // buffered rich text at its position
        assertEquals(0, inked(378, 500, 400, 40));
        assertEquals(0xFFFF00FF, img.getRGB(881, 491));         // item alignment 0.5, 0.5: centred
        assertEquals(0xFFFF00FF, img.getRGB(918, 508));
    }

    @Test
    public void richTextRowsOfSeveralRunsAndATextlessView() {
        Display d = displayWithFonts();
        GuiResourceBuilder.getInstance().buildWithPrefix(SceneFixture.path("text.xml"), "t");
        d.repaintRegions(d.layoutChildren(null));                // the view without text draws nothing
        // Two 14-pixel glyphs right-aligned to x = 200 start at 200 - 28 = 172.
        assertTrue(inked(172, 650, 28, 28) > 0);                // right-aligned "A" + "B": the row ends
        assertEquals(0, inked(200, 650, 40, 28));               // ... at the view's edge (100 + 100)
        assertEquals(32, ((Displayable) Resource.getResource("tright")).getBounds().height, 0);  // one row
        assertTrue(inked(120, 750, 28, 28) > 0);                // indent 20: "B" follows "A" at once
        // Nothing from 148 = 120 + 2 × 14 onward, so no gap opens between the two runs.
        assertEquals(0, inked(148, 750, 40, 28));
    }

    @Test
    public void aFontFileThatDoesNotParseIsSkipped() throws Exception {
        SceneFixture.display();
        File dir = tmp.newFolder();
        Files.write(new File(dir, "bad.fnt").toPath(), "<font".getBytes("US-ASCII"));
        String fnt = new String(Files.readAllBytes(Paths.get("disc/BDMV/JAR/00001/eng/font.fnt")), "UTF-8");
        // The copy gets a new id and compId, so it cannot clash with fntMain, and its sheet image
        // is copied beside it as good.png.
        Files.write(new File(dir, "good.fnt").toPath(), fnt.replace("\"fntMain\" compId=\"font\"", "\"fntGood\" compId=\"good\"").getBytes("UTF-8"));
        Files.copy(Paths.get("disc/BDMV/JAR/00001/eng/font.png"), new File(dir, "good.png").toPath());
        // The loader reports success for the directory even though bad.fnt fails, and the good
        // file still registers.
        assertTrue(FontLoader.getInstance().loadFonts(dir.getPath()));
        assertTrue(Resource.hasResource("fntGood"));
    }

    @Test
    public void anImageThatCannotBeDecodedGivesAnEmptySpriteAndTheRestOfTheDirectoryLoads() throws Exception {
        File dir = tmp.newFolder();
        Files.write(new File(dir, "undecodable.png").toPath(), "not a picture".getBytes("US-ASCII"));
        Files.copy(Paths.get("disc/BDMV/JAR/00001/flow/sea0.png"), new File(dir, "decodable.png").toPath());
        assertTrue(ImageLoader.getInstance().loadDirectory(dir.getPath()));
        // Each image registers under its file name without the extension. The undecodable one
        // still gets a sprite, but that sprite has no icon.
        assertFalse(((ImageSprite) Resource.getResource("undecodable")).getImage().hasIcon());
        assertTrue(((ImageSprite) Resource.getResource("decodable")).getImage().hasIcon());
    }

    @Test
    public void malformedFileIsLoggedAndKeepsWhatWasBuilt() {
        Display d = SceneFixture.display();
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        PrintStream old = System.err;
        // Autoflush, so everything logged during the build is in the buffer when it is read.
        System.setErr(new PrintStream(err, true));
        try {
            // Logging on channel 1 is switched on, so that the build error is written to the
            // captured stream.
            Logger.enableChannel(1);
            GuiResourceBuilder.getInstance().buildWithPrefix(SceneFixture.path("bad.xml"), "b");
        } finally {
            // Restored in finally, so a failing build cannot leave System.err redirected for later
            // tests.
            System.setErr(old);
        }
        // The captured output is passed as the assertion message, so a failure shows what was
        // actually logged.
        assertTrue(err.toString(), err.toString().contains("GUIResourceBuilder:build(): [" + SceneFixture.path("bad.xml") + "]"));
        // The element built before the error stays attached to the display, while the broken one
        // and the ones after it are never registered.
        assertTrue(d.getChildrenCopy().contains(Resource.getResource("bkept")));
        assertFalse(Resource.hasResource("bbroken"));
        assertFalse(Resource.hasResource("blost"));
    }
}
