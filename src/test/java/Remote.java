import java.awt.Color;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;

import org.bluray.system.RegisterAccess;
import org.bluray.ui.event.HRcEvent;
import org.havi.ui.HScene;
import org.havi.ui.HSceneFactory;

/** Starts the program on the shipped disc folder and presses remote keys on its scene. */
class Remote {
    static final int UP = KeyEvent.VK_UP, DOWN = KeyEvent.VK_DOWN, LEFT = KeyEvent.VK_LEFT,
            RIGHT = KeyEvent.VK_RIGHT, OK = KeyEvent.VK_ENTER,
            PREV = HRcEvent.VK_TRACK_PREV, NEXT = HRcEvent.VK_TRACK_NEXT;

    static File persistent;

    /** Starts the launcher with a new persistent folder, given files (name, content, ...) in it. */
    static void start(String... files) throws Exception {
        persistent = Files.createTempDirectory("persistent").toFile();
        File app = new File(persistent, "7fff0001/4001");
        app.mkdirs();
        for (int i = 0; i < files.length; i += 2) {
            Files.write(new File(app, files[i]).toPath(), files[i + 1].getBytes("US-ASCII"));
        }
        PlayerLauncher.main(new String[] {"disc", persistent.getPath()});
        waitActive("MenuRootGalleryList");
    }

    static String file(String name) throws Exception {
        return new String(Files.readAllBytes(new File(persistent, "7fff0001/4001/" + name).toPath()), "US-ASCII");
    }

    /** Presses the keys one after another, each handled before the next is pressed. */
    static void press(int... codes) throws Exception {
        HScene scene = HSceneFactory.getInstance().getDefaultHScene();
        for (int i = 0; i < codes.length; i++) {
            scene.dispatchEvent(new KeyEvent(scene, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0,
                    codes[i], KeyEvent.CHAR_UNDEFINED));
            Thread[] threads = new Thread[Thread.activeCount() + 10];
            int n = Thread.enumerate(threads);
            for (int t = 0; t < n; t++) {
                if (threads[t] instanceof KeyPressedThread) threads[t].join();
            }
        }
    }

    /** The colour on screen at (x, y) of the scene. */
    static Color shown(int x, int y) throws Exception {
        Point p = HSceneFactory.getInstance().getDefaultHScene().getLocationOnScreen();
        return new Robot().getPixelColor(p.x + x, p.y + y);
    }

    static String active() {
        Menu m = Menu.getActiveMenu();
        return m == null ? null : m.getId();
    }

    static void waitActive(String id) throws InterruptedException {
        for (int i = 0; i < 300 && !id.equals(active()); i++) Thread.sleep(100);
        if (!id.equals(active())) throw new AssertionError("active menu " + active() + ", expected " + id);
    }

    /** The chapter register: the mark the main playlist was moved to, plus 1. */
    static int chapter() {
        return RegisterAccess.getInstance().getPSR(5);
    }

    static MenuBar bar() {
        return (MenuBar) Menu.getMenuResource("MenuBar");
    }
}
