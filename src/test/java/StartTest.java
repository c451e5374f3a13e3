/*
 * Boots the program from an empty persistent folder and checks the start-up: the loading screen,
 * the lit loading lights, the opened menus and the intro chapter. It also checks that missing save
 * files are only logged. It then writes a favorite.sav with a bad item and checks that the item is
 * dropped on load and again on the next save.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Test;

/** Starts the program through the launcher on the shipped disc folder with an empty persistent folder. */
public class StartTest extends Remote {

    /**
     * Written by the watcher thread and read by the test thread, hence volatile.
     */
    static volatile boolean loadScreenShown;

    @Test
    public void loadingScreenThenMainMenuAndMissingOrBadSaveFilesOnlyLogged() throws Exception {
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Autoflush keeps the captured log current before each contains check.
        System.setErr(new PrintStream(log, true));
        // Polls every 5 ms until a menu becomes active, recording whether the loading screen was
        // ever visible; it must be running before start() so the loading screen cannot be missed.
        new Thread() {
            public void run() {
                while (Menu.getActiveMenu() == null) {
                    if (Resource.hasResource("loadgrpRoot") && ((ShapeGroup) Resource.getResource("loadgrpRoot")).isVisible()) {
                        loadScreenShown = true;
                    }
                    try { Thread.sleep(5); } catch (InterruptedException e) {}
                }
            }
        }.start();
        start();

        assertTrue(loadScreenShown);
        assertFalse(((ShapeGroup) Resource.getResource("loadgrpRoot")).isVisible());
        ShapeGroup lights = (ShapeGroup) Resource.getResource("loadgrpLights");
        // All ten loading lights must end in state 1.
        for (int i = 0; i < 10; i++) {
            assertEquals("light " + i, 1, ((MultiStateDisplayable) ((PlacedElement) lights.getChild(i)).getResource()).getState());
        }
        assertTrue(bar().isOpen());
        assertTrue(bar().getGroup().isVisible());
        assertTrue(Menu.getMenuResource("MenuRootGalleryList").isOpen());
        assertEquals("MenuRootGalleryList", active());
        assertEquals("the intro (mark 0) plays on under the menus", 1, chapter());
        String text = log.toString();
        assertTrue(text.contains("loadFavorites: File not found"));
        assertTrue(text.contains("loadRatings: File not found"));
        assertFalse("menu XML errors or texts missing from dictionary.txt",
                text.matches("(?s).*(GUIResourceBuilder|No translation found).*"));

        // favorite.sav lines are gallery indexes (Nature 0, Sea 1, Hills 2, City 3): a bad item
        // is logged and dropped, the rest of its line and the following lines load.
        Files.write(new File(persistent, "7fff0001/4001/favorite.sav").toPath(), "\n2,x,3\n1\n".getBytes("US-ASCII"));
        assertTrue("a read without errors reports success", Favorites.loadFavorites());
        assertTrue(((ImageGallery) GalleryBase.getGallery("Sea")).getImage(2).isFavorite());
        assertTrue(((ImageGallery) GalleryBase.getGallery("Sea")).getImage(3).isFavorite());
        assertTrue(((ImageGallery) GalleryBase.getGallery("Hills")).getImage(1).isFavorite());
        assertTrue(log.toString().contains("loadFavorites(line:1 item:1)"));
        ((ImageGallery) GalleryBase.getGallery("City")).getImage(0).setFavorite(true, true);
        // The rewritten file keeps Sea "2,3" without the x, Hills "1", and adds City's "0".
        assertEquals("the next save drops the bad item", "\n2,3\n1\n0\n", file("favorite.sav"));
    }
}
