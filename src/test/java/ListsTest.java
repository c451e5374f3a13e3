/*
 * Drives the running program with remote keys through Remote. It checks the gallery list, the menu
 * bar and the library lists by the active menu id, list indices, registers, bar counters and
 * on-screen colours. Later tests build lists, navigators and galleries directly. Tests run in name
 * order and share the one program started for the class, so a_ to c_ each end by returning to
 * MenuRootGalleryList for the next. h_ opens a new metadata group on the shared scene and reads
 * the screen through Robot.
 */
import static org.junit.Assert.*;

import java.awt.Color;
import java.util.ArrayList;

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
        // Three DOWNs from index 0 reach index 3, which scrolls the list to the page starting at
        // 3.
        press(DOWN, DOWN, DOWN);
        assertEquals(3, list.getCurrentIndex());
        assertEquals("page of Forest", 3, list.startIndex);
        // DOWN on the last row wraps to index 0 and its page. UP on index 0 wraps back to the last
        // row.
        press(DOWN);
        assertEquals("wrapped to Nature", 0, list.getCurrentIndex());
        assertEquals(0, list.startIndex);
        press(UP);
        assertEquals(3, list.getCurrentIndex());
        assertEquals(3, list.startIndex);
        // DOWN wraps to Nature, whose group opens with OK. LEFT leaves it again.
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
        // From index 3, one RIGHT lands on 6 because hidden items are skipped.
        assertEquals("items 4 and 5 are hidden", 6, bar().getSelector().getCurrentIndex());
        // Four LEFTs from 6 go 3, 2, 1, 0, again skipping the hidden 4 and 5.
        press(LEFT, LEFT, LEFT, LEFT);
        assertEquals(0, bar().getSelector().getCurrentIndex());
        press(UP);
        assertEquals("MenuRootGalleryList", active());
    }

    @Test
    public void c_barItemBackInTheRootListSelectsTheTitleInTheConfiguredRegister() throws Exception {
        // General register 100 holds the title number the bar item is expected to copy into PSR 4.
        RegisterAccess.getInstance().setGPR(100, 7);
        press(RIGHT, OK);
        assertEquals(7, RegisterAccess.getInstance().getPSR(4));
        press(UP);
        assertEquals("MenuRootGalleryList", active());
    }

    @Test
    public void d_libraryOpensAKeywordInTheImageFlowFromFourImagesAndInTheSlideShowBelow() throws Exception {
        // The second bar item opens the library root list.
        press(RIGHT, RIGHT, OK);
        assertEquals("MenuMetadataListRoot", active());
        FocusHighlight list = ((GalleryMenuScreen) Menu.getMenuResource("MenuMetadataListRoot")).galleryList;
        SceneElement water = list.getChild(0);
        // The next row's y is the first row's y plus its height plus 12 of padding, within 0.01.
        assertEquals("rows 12 apart (metadata-scroll-list.padding)",
                water.getY() + water.getBackground().height + 12, list.getChild(1).getY(), 0.01);
        press(OK);
        assertEquals("water: 4 images", "MenuImageFlow", active());
        assertEquals(4, GalleryManager.getCurrentCollection().size());
        // From the image flow, DOWN then RIGHT and OK return to the library.
        press(DOWN, RIGHT, OK);
        assertEquals("back to the library", "MenuMetadataListRoot", active());
        press(DOWN, OK);
        assertEquals("green: 3 images", "MenuSlideShow", active());
        assertEquals(3, bar().getCounter().getTotal());
        // Per Remote.chapter the register holds mark + 1, so mark 0 + 8 + 1 = 9.
        assertEquals("Hills 0, slide-show mark 8", 9, chapter());
    }

    /**
     * Each call registers two ids, the element's and id + "Rect" for its red rectangle, so the ids
     * must be unused across the whole run.
     */
    private static PlacedElement item(String id, double x, double y, int w, int h, ChildContainer parent) {
        PlacedElement e = new PlacedElement(id, new ColorRect(id + "Rect", w, h, Color.red), parent);
        e.setPosition(x, y);
        return e;
    }

    @Test
    public void e_aMiddlePageShowsBothArrows() {
        ArrayList rows = new ArrayList();
        ShapeGroup group = new ShapeGroup("listsTestGroup");
        group.setVisible(false);
        for (int i = 0; i < 7; i++) rows.add(item("listsTestRow" + i, 0, 0, 100, 20, group));
        // With 3 rows per page, 7 rows make pages 0–2, 3–5 and 6.
        FocusHighlight list = new FocusHighlight("listsTest", group, 3, 0, true, rows);
        ShapeGroup host = new ShapeGroup("listsTestHost", group);
        item("listsTestBar", 0, 0, 100, 20, host);
        item("listsTestFlare", 0, 0, 16, 16, host);
        list.setHost(host);
        PlacedElement back = item("listsTestBack", 0, 0, 16, 16, group), forward = item("listsTestForward", 0, 0, 16, 16, group);
        list.setListener(new TwoStateNode("listsTestArrows", group, back, forward));
        // Scrolling to row 3 shows the middle page. Rows exist above and below it, so the arrow
        // listener must show both arrows.
        list.scrollTo(3, false);
        assertTrue("page 2 of 3 (7 rows)", back.isVisible() && forward.isVisible());
    }

    @Test
    public void f_navigatorsMeasureFromEdgeMidpointsAndNotifyOnlyWhileStarted() {
        ArrayList items = new ArrayList();
        ShapeGroup group = new ShapeGroup("listsTestGrid");
        group.setVisible(false);
        items.add(item("listsTestFrom", 0, 400, 100, 100, group));
        items.add(item("listsTestTall", 200, 400, 100, 500, group));
        items.add(item("listsTestHigher", 200, 150, 100, 100, group));
        Navigator2D grid = new Navigator2D(items);
        // The returned index is not used. The move is read back through getCurrentIndex.
        grid.getDownIndex();
        assertEquals("right of (0,400): the tall item's left edge midpoint is 200 away, the higher one's 250",
                1, grid.getCurrentIndex());

        final StringBuffer changes = new StringBuffer();
        Navigator line = new Navigator(3);
        line.addListener(new StateListener() {
            public void onRangeChanged(int from, int to) { changes.append(from).append(to).append(' '); }
            public void onEdgeReached(int index) {}
            public void onStarted(int index) {}
            public void onStopped(int index) {}
        });
        // Before start, this index change must notify nothing.
        line.setIndex(2, true);
        line.start();
        line.setIndex(1, true);
        // Only the change after start is reported, from 2 to 1.
        assertEquals("21 ", changes.toString());
    }

    @Test
    public void g_aGalleryWithNoImagesYetHasNoImageAtAnyIndex() {
        // A gallery built with no images returns null at index 0 and reports -1 for an image that
        // belongs to another gallery.
        ImageGallery empty = new ImageGallery("Empty", null);
        Element sea0 = ((ImageGallery) GalleryBase.getGallery("Sea")).getImage(0);
        assertNull(empty.getImage(0));
        assertEquals(-1, empty.slotOf(sea0));
    }

    @Test
    public void h_aLibraryListLongerThanAPageShowsOnlyItsDownArrowOnOpen() throws Exception {
        ArrayList words = new ArrayList();
        for (int i = 0; i < 12; i++) words.add("k" + i);
        // Twelve keywords make a list longer than one page, so on open only the down arrow may be
        // drawn in the arrow grey.
        new MetadataGroup("MenuMetadataListMany", words).open(0);
        Color arrow = new Color(200, 200, 200);
        assertEquals("grpListArrows' arrowDown", arrow, shown(610, 510));
        assertNotEquals("arrowUp", arrow, shown(610, 310));
    }
}
