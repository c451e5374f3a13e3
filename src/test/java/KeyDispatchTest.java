/*
 * Checks that BluRayKeyHandler passes key presses to the active Menu's handlers in two modes. In
 * one, events are dispatched through the default HScene. In hold-and-release mode, a held key
 * repeats on a KeyEventThread until it is released. One KeyMenu, opened and activated once for the
 * class, appends every handler call to the shared calls buffer. Tests clear the buffer, send
 * events, and poll its length because the handlers run on other threads. The system properties
 * that choose the mode are set or cleared before the handler is installed on a component.
 */
import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyEvent;

import org.bluray.ui.event.HRcEvent;
import org.havi.ui.HScene;
import org.havi.ui.HSceneFactory;
import org.junit.BeforeClass;
import org.junit.Test;

public class KeyDispatchTest {

    /**
     * A StringBuffer, because handler calls are appended from key-handling threads while the test
     * thread reads it.
     */
    static final StringBuffer calls = new StringBuffer();

    static class KeyMenu extends Menu {
        KeyMenu() { super("KeyDispatchTestMenu"); }
        protected void onActivate(int n) {}
        protected void onOpen(int n) {}
        protected void onClose() {}
        public void onDown() { calls.append("down "); }
        public void onLeft() { calls.append("left "); }
        public void onSelect() { calls.append("select "); }
        public void onRight() { calls.append("right "); }
        public void onUp() { calls.append("up "); }
        public void onOtherKey(int code) { calls.append("other" + code + " "); }
    }

    @BeforeClass
    public static void activateMenu() {
        BluRayKeyHandler.getInstance().setEnabled(true);
        // The held-key test needs at least two repeats within waitFor's budget of about 2 s, so
        // the hold delay must stay well below that.
        BluRayKeyHandler.getInstance().setHoldDelay(350L);
        // open returns the menu, so activation is chained onto it. Its handlers receive keys only
        // once it is active.
        new KeyMenu().open(0).activate(0);
    }

    private static KeyEvent key(Component source, int id, int code) {
        return new KeyEvent(source, id, System.currentTimeMillis(), 0, code, KeyEvent.CHAR_UNDEFINED);
    }

    private static void waitFor(int length) throws InterruptedException {
        // Polls at most 100 times at 20 ms, about 2 s in all. It returns quietly on timeout and
        // leaves the failure to the following assertion.
        for (int i = 0; i < 100 && calls.length() < length; i++) Thread.sleep(20);
    }

    @Test
    public void immediateModeSendsEachKeyOfTheSceneToItsMenuMethod() throws Exception {
        // Without the hold-and-release property, install sets up the immediate mode.
        System.clearProperty("bluray.rccapability.holdandrelease");
        HScene scene = HSceneFactory.getInstance().getDefaultHScene();
        scene.setVisible(true);
        BluRayKeyHandler.getInstance().install(scene);
        calls.setLength(0);
        int[] codes = {KeyEvent.VK_ENTER, KeyEvent.VK_UP, KeyEvent.VK_DOWN, KeyEvent.VK_LEFT, KeyEvent.VK_RIGHT, HRcEvent.VK_TRACK_NEXT};
        for (int i = 0; i < codes.length; i++) {
            int before = calls.length();
            scene.dispatchEvent(key(scene, KeyEvent.KEY_PRESSED, codes[i]));
            // Each key is sent only after the previous one was recorded, so the buffer's order
            // matches the sending order.
            waitFor(before + 1);
        }
        assertEquals("select up down left right other425 ", calls.toString());
    }

    @Test
    public void holdAndReleaseModeRepeatsAHeldKeyUntilItsRelease() throws Exception {
        Container source = new Container();
        BluRayKeyHandler handler = holdAndRelease(source);
        calls.setLength(0);
        handler.keyPressed(key(source, KeyEvent.KEY_PRESSED, KeyEvent.VK_DOWN));
        // Waits for two "down " entries, which proves the held key repeated at least once before
        // it is released.
        waitFor("down down ".length());
        handler.keyReleased(key(source, KeyEvent.KEY_RELEASED, KeyEvent.VK_DOWN));
        // A short pause lets a repeat already in progress finish before the snapshot is taken.
        Thread.sleep(100);
        String held = calls.toString();
        assertTrue(held, held.matches("(down ){2,}"));
        // The buffer is unchanged 800 ms after the snapshot, which shows the repeat stopped at the
        // release.
        Thread.sleep(800);
        assertEquals(held, calls.toString());
    }

    @Test
    public void anInterruptEndsTheRepeatThreadAndTheNextHeldKeyStartsAnother() throws Exception {
        Container source = new Container();
        BluRayKeyHandler handler = holdAndRelease(source);
        Thread repeater = repeater();
        repeater.interrupt();
        // Interrupting the running repeat thread must end it within 2 s.
        repeater.join(2000);
        assertFalse(repeater.isAlive());
        handler.keyPressed(key(source, KeyEvent.KEY_PRESSED, KeyEvent.VK_DOWN));
        handler.keyReleased(key(source, KeyEvent.KEY_RELEASED, KeyEvent.VK_DOWN));
        // A press and release after that must leave a live KeyEventThread again.
        assertNotNull(repeater());
    }

    /** The key handler installed on the source in hold-and-release mode. */
    private static BluRayKeyHandler holdAndRelease(Container source) {
        // Both capabilities set to "YES" before install select hold-and-release mode.
        System.setProperty("bluray.rccapability.holdandrelease", "YES");
        System.setProperty("bluray.rccapability.release", "YES");
        BluRayKeyHandler handler = BluRayKeyHandler.getInstance();
        handler.install(source);
        return handler;
    }

    private static Thread repeater() {
        // getAllStackTraces' key set holds every live thread. The first live KeyEventThread is
        // returned, or null when there is none.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof KeyEventThread && t.isAlive()) return t;
        }
        return null;
    }
}
