/*
 * Drives the program with remote key presses through the image flow, thumbnails and slide show of
 * City, and checks the active menu, the bar counter, the focused picture and the chapter reached.
 * The tests run in name order on one program started once, and each begins in the menu where the
 * one before it ended.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.util.ArrayList;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The image flow and the thumbnails of the gallery City (13 images, slide-show marks 14-26). */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FlowTest extends Remote {

    @BeforeClass
    public static void startProgram() throws Exception {
        start();
    }

    @Test
    public void a_thumbnailsMoveWrapAndTurnPages() throws Exception {
        press(DOWN, OK);
        assertEquals("MenuImageFlow", active());
        // DOWN puts the bar selector on item 0, and four steps right reach item 4, the thumbnails.
        press(DOWN, RIGHT, RIGHT, RIGHT, RIGHT, OK);
        assertEquals("bar item 4", "MenuThumbnails", active());
        // 13 images give two pages: twelve on page 0 and one on page 1.
        assertEquals(2, bar().getCounter().getTotal());
        assertTrue("item 5 leads back to the image flow", bar().isItemSelected(5));
        press(LEFT);
        assertEquals("left of slot 0: the previous page, wrapping", 1, bar().getCounter().getCurrent());
        press(RIGHT);
        assertEquals("page 1 holds one image: the next page", 0, bar().getCounter().getCurrent());
        press(RIGHT, UP, OK);
        assertEquals("MenuSlideShow", active());
        assertEquals("slot 1, up to the bottom row: image 9", 14 + 9 + 1, chapter());
    }

    @Test
    public void a_thumbnailsReachedFromTheSlideShowLeadBackToTheImageFlow() throws Exception {
        press(DOWN, RIGHT, RIGHT, RIGHT, RIGHT, OK);
        assertEquals("slide-show bar item 4", "MenuThumbnails", active());
        assertTrue(bar().isItemSelected(5));
        press(DOWN, RIGHT, RIGHT, RIGHT, RIGHT, OK);
        assertEquals("bar item 5", "MenuImageFlow", active());
        assertEquals("the first image of the page", "city0.png", focusedPicture());
    }

    @Test
    public void b_imageFlowStepsLeftAndRightOverTheCollection() throws Exception {
        press(DOWN, OK);
        assertEquals("bar item 0: back to the saved list", "MenuRootGalleryList", active());
        // OK reopens City at image 0; LEFT wraps to (0 - 1 + 13) % 13 = 12, and two RIGHTs go 12,
        // 0, 1.
        press(OK, LEFT);
        assertEquals("city12.png", focusedPicture());
        press(RIGHT, RIGHT);
        assertEquals("city1.png", focusedPicture());
        press(OK);
        assertEquals("MenuSlideShow", active());
        assertEquals(14 + 1 + 1, chapter());
    }

    @Test
    public void c_imageFlowBufferFillsItsWindowFromAGalleryOfTwoImages() throws Exception {
        ImageFlowBuffer buffer = new ImageFlowBuffer(MenuSettings.getJarPath() + File.separator + "flow");
        buffer.setImages(new ArrayList(((ImageGallery) GalleryBase.getGallery("Sea")).getImages().subList(0, 2)));
        buffer.resetBuffers(0);
        buffer.setTargetIndex(0);
        new Thread(buffer).start();
        // Polls for up to 100 x 50 ms = 5 s while the buffer's thread fills its window.
        for (int i = 0; i < 100 && buffer.getCurrentIndex() != 0; i++) Thread.sleep(50);
        assertEquals("sea1.png", buffer.getBuffer(1).getName());
        buffer.stop();
    }

    private static String focusedPicture() {
        FrameCarousel flow = (FrameCarousel) Resource.getResource("MenuImageFlowcarousel");
        // The focused frame is the carousel child at its current index; the name of its sprite's
        // image identifies the picture.
        PlacedElement focused = (PlacedElement) flow.getChild(flow.getCurrentIndex());
        return ((ImageSprite) focused.getResource()).getImage().getName();
    }
}
