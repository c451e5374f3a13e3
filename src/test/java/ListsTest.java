import static org.junit.Assert.*;

import org.bluray.system.RegisterAccess;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Gallery lists, the menu bar and the library lists, each test starting on the root list. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ListsTest extends Remote {

    @BeforeClass
    public static void startProgram() throws Exception {
        start();
    }

    @Test
    public void a_galleryListMovesAndPagesWithUpDownAndOpensAGroupWithOk() throws Exception {
        FocusHighlight list = ((GalleryMenuScreen) Menu.getMenuResource("MenuRootGalleryList")).galleryList;
        press(DOWN, DOWN, DOWN);
        assertEquals(3, list.getLastVisible());
        assertEquals("page of Forest", 3, list.startIndex);
        press(DOWN);
        assertEquals("wrapped to Nature", 0, list.getLastVisible());
        assertEquals(0, list.startIndex);
        press(UP);
        assertEquals(3, list.getLastVisible());
        assertEquals(3, list.startIndex);
        press(DOWN, OK);
        assertEquals("MenuNature", active());
        press(LEFT);
        assertEquals("MenuRootGalleryList", active());
    }

    @Test
    public void b_menuBarMovesOverShownItemsAndHandsTheFocusBack() throws Exception {
        press(RIGHT);
        assertEquals("MenuBar", active());
        press(RIGHT, RIGHT, RIGHT);
        assertEquals(3, bar().getSelector().getCurrentIndex());
        press(RIGHT);
        assertEquals("items 4 and 5 are hidden", 6, bar().getSelector().getCurrentIndex());
        press(LEFT, LEFT, LEFT, LEFT);
        assertEquals(0, bar().getSelector().getCurrentIndex());
        press(UP);
        assertEquals("MenuRootGalleryList", active());
    }

    @Test
    public void c_barItemBackInTheRootListSelectsTheTitleInTheConfiguredRegister() throws Exception {
        RegisterAccess.getInstance().setGPR(100, 7);
        press(RIGHT, OK);
        assertEquals(7, RegisterAccess.getInstance().getPSR(4));
        press(UP);
        assertEquals("MenuRootGalleryList", active());
    }

    @Test
    public void d_libraryOpensAKeywordInTheImageFlowFromFourImagesAndInTheSlideShowBelow() throws Exception {
        press(RIGHT, RIGHT, OK);
        assertEquals("MenuMetadataListRoot", active());
        FocusHighlight list = ((GalleryMenuScreen) Menu.getMenuResource("MenuMetadataListRoot")).galleryList;
        Layoutable2 water = list.getChild(0);
        assertEquals("rows 12 apart (metadata-scroll-list.padding)",
                water.getY() + water.getBackground().height + 12, list.getChild(1).getY(), 0.01);
        press(OK);
        assertEquals("water: 4 images", "MenuImageFlow", active());
        assertEquals(4, GalleryManager.getCurrentCollection().size());
        press(DOWN, RIGHT, OK);
        assertEquals("back to the library", "MenuMetadataListRoot", active());
        press(DOWN, OK);
        assertEquals("green: 3 images", "MenuSlideShow", active());
        assertEquals(3, bar().getCounter().getTotal());
        assertEquals("Hills 0, slide-show mark 8", 9, chapter());
    }

    @Test
    public void e_aGalleryWithNoImagesYetHasNoImageAtAnyIndex() {
        ImageGallery empty = new ImageGallery("Empty", null);
        Element sea0 = ((ImageGallery) Gallery2.getGallery2("Sea")).getImage2(0);
        assertNull(empty.getImage2(0));
        assertEquals(-1, empty.slotOf(sea0));
    }
}
