/*
 * Walks the slide show through one remote session: each test starts where the previous one left
 * the menus, the slide show and the save files, so the tests only pass in name order. The shown
 * chapter counts from 1, so Sea's image n at mark 3 + n reads as chapter n + 4. Favorites and
 * ratings are checked both on screen and in the save files they produce.
 */
import static org.junit.Assert.*;

import java.awt.Color;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The slide show over the gallery Sea (4 images, slide-show marks 3-6), favorites and ratings,
 * starting with no saved files. Gallery numbers: Nature 0, Sea 1, Hills 2, City 3.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SlideShowTest extends Remote {

    /**
     * Starts the program once for the whole class, since the later tests depend on the state the
     * earlier ones leave.
     */
    @BeforeClass
    public static void startProgram() throws Exception {
        start();
    }

    @Test
    public void a_favoritesAndTopRatedShowTheirPopUpWhileEmpty() throws Exception {
        press(RIGHT, RIGHT, RIGHT, OK);
        assertEquals("MenuNoFavorites", active());
        press(OK);
        assertEquals("MenuBar", active());
        press(RIGHT, OK);
        assertEquals("MenuNoRated", active());
        press(LEFT);
        assertEquals("MenuBar", active());
        press(UP);
        assertEquals("MenuRootGalleryList", active());
    }

    @Test
    public void b_slideShowJumpsToTheMarksAndStepsNextAndPrevious() throws Exception {
        press(OK, OK);
        // Leaves a stale total in the bar's counter before the thumbnails open, so the arrow check
        // below shows that the page arrows follow the gallery's own four images, not the counter.
        bar().getCounter().setTotal(2);
        press(DOWN, RIGHT, RIGHT, RIGHT, RIGHT, OK);
        assertFalse("Sea's thumbnails fit one page: no page arrows, whatever the counter held",
                ((ShapeGroup) Resource.getResource("MenuThumbnailsgrpArrows")).isVisible());
        press(DOWN, RIGHT, RIGHT, RIGHT, RIGHT, OK);
        assertEquals("bar item 5: back to the image flow", "MenuImageFlow", active());
        press(OK);
        assertEquals("MenuSlideShow", active());
        assertEquals("image 0", 4, chapter());
        press(NEXT);
        assertEquals(5, chapter());
        press(PREV, PREV);
        // From chapter 5 (image 1), the first previous step gives image 0 (chapter 4), and the
        // second wraps around to the last image, 3, which is chapter 7.
        assertEquals("wrapped to image 3", 7, chapter());
        press(LEFT, OK);
        assertEquals("left arrow: image 2", 6, chapter());
        press(RIGHT, RIGHT, RIGHT, RIGHT, OK);
        assertEquals("right arrow: image 3", 7, chapter());
    }

    @Test
    public void c_favoriteAndRatingsAreSaved() throws Exception {
        press(LEFT, LEFT, OK);
        // One line per gallery in gallery order: Nature's line is empty and Sea's line holds image
        // 3, the image shown when the favorite was set.
        assertEquals("\n3\n", file("favorite.sav"));
        press(RIGHT, OK, PREV, OK);
        assertTrue(file("rating.sav").startsWith("1:2,3\n"));
        // Splitting with limit -1 keeps the trailing empty string, so length - 1 is the number of
        // newlines, and the file must have exactly ten lines.
        assertEquals(10, file("rating.sav").split("\n", -1).length - 1);
        ((ImageGallery) GalleryBase.getGallery("City")).getImage(0).setFavorite(true, true);
        assertEquals("one line per gallery", "\n3\n\n0\n", file("favorite.sav"));
    }

    @Test
    public void d_favoritesAndTopRatedOpenTheirCollections() throws Exception {
        press(DOWN, LEFT, LEFT, OK);
        assertEquals("#favorites#", GalleryManager.getCurrentName());
        assertEquals("MenuSlideShow", active());
        // The favorites collection spans galleries: Sea image 3 and City image 0 give a total of
        // 2, and it opens on Sea 3 (chapter 7).
        assertEquals("Sea 3, City 0", 2, bar().getCounter().getTotal());
        assertEquals(7, chapter());
        press(DOWN, RIGHT, RIGHT, OK);
        assertEquals("#rated#", GalleryManager.getCurrentName());
        assertEquals("Sea 2, Sea 3", 2, bar().getCounter().getTotal());
        assertEquals(6, chapter());
    }

    @Test
    public void e_slideShowAdvancesOnItsTimer() throws Exception {
        press(OK);
        // Polls for at most 80 × 100 ms = 8 s and stops as soon as the chapter changes, leaving
        // room past the 5 s step.
        for (int i = 0; i < 80 && chapter() == 6; i++) Thread.sleep(100);
        assertEquals("after the 5 s step", 7, chapter());
    }

    @Test
    public void f_speedStepsFromFiveToTwoAndAHalfToOneAndAHalfSecondsThenStops() throws Exception {
        press(UP);
        MultiStateDisplayable speed = (MultiStateDisplayable) Resource.getResource("MenuSlideShowtexSpeed");
        // Each OK steps the speed state 1 (5 s) → 2 (2.5 s) → 3 (1.5 s) → 0 (stopped).
        assertEquals("5 s", 1, speed.getState());
        press(OK);
        assertEquals("2.5 s", 2, speed.getState());
        press(OK);
        assertEquals("1.5 s", 3, speed.getState());
        int shown = chapter();
        // Waits at most 25 × 100 ms = 2.5 s, longer than one 1.5 s step.
        for (int i = 0; i < 25 && chapter() == shown; i++) Thread.sleep(100);
        assertNotEquals("a step within 2.5 s", shown, chapter());
        press(OK);
        assertEquals("stopped", 0, speed.getState());
    }

    @Test
    public void g_theKeyThatBringsTheFadedControlsBackDoesNothingElse() throws Exception {
        press(DOWN, RIGHT, RIGHT, OK);
        assertEquals("#favorites#", GalleryManager.getCurrentName());
        MenuSlideShow show = (MenuSlideShow) Menu.getMenuResource("MenuSlideShow");
        for (int i = 0; i < 80 && !show.paused; i++) Thread.sleep(100);
        assertTrue("faded after 5 s without keys", show.paused);
        // The slide show was stopped in the previous test, so this OK only wakes the faded
        // controls, and the speed must stay at 0.
        press(OK);
        assertFalse(show.paused);
        assertEquals("the timer stays stopped", 0,
                ((MultiStateDisplayable) Resource.getResource("MenuSlideShowtexSpeed")).getState());
        press(DOWN);
        assertEquals("MenuBar", active());
    }

    @Test
    public void h_theFavoriteAndRatingIconsLeaveTheScreenWithTheSlideShow() throws Exception {
        Color favorite = new Color(220, 60, 60), stars = new Color(255, 200, 60);
        // Reads screen pixels where the favorite heart and the rating stars are drawn.
        assertEquals("Sea 3 is a favorite", favorite, shown(1720, 100));
        assertEquals("and rated 1", stars, shown(1510, 160));
        while (bar().getSelector().getCurrentIndex() > 0) press(LEFT);
        press(OK);
        assertEquals("MenuRootGalleryList", active());
        assertNotEquals(favorite, shown(1720, 100));
        assertNotEquals(stars, shown(1510, 160));
    }
}
