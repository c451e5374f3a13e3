/*
 * Starts the program with favorite.sav and rating.sav already in the persistent folder. It checks
 * that the files load back into Sea's images, and that bar items open the favourites collection in
 * the image flow and the rated collection in the slide show.
 */
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

/** Favorites and ratings saved by an earlier run: Sea (gallery 1) images 0-3 favorite, image 2 rated 3. */
public class SavedFilesTest extends Remote {

    @BeforeClass
    public static void startProgram() throws Exception {
        // Files are given as name and content pairs, which Remote.start writes into the persistent
        // folder before launching.
        start("favorite.sav", "\n0,1,2,3\n", "rating.sav", "\n\n1:2\n");
    }

    @Test
    public void savedFilesLoadBackAndTheBarOpensTheirCollections() throws Exception {
        assertTrue("reading rating.sav again reports success", RatingEntry.loadRatings());
        ImageGallery sea = (ImageGallery) GalleryBase.getGallery("Sea");
        for (int i = 0; i < 4; i++) assertTrue(sea.getImage(i).isFavorite());
        assertEquals(3, sea.getImage(2).getRating());
        press(RIGHT, RIGHT, RIGHT, OK);
        assertEquals("4 favorites", "MenuImageFlow", active());
        assertEquals("#favorites#", GalleryManager.getCurrentName());
        press(DOWN, RIGHT, RIGHT, OK);
        assertEquals("1 rated image", "MenuSlideShow", active());
        assertEquals("#rated#", GalleryManager.getCurrentName());
        assertEquals(3 + 2 + 1, chapter());
    }
}
