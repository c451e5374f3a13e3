/*
 * Creates the Display only once, on the default HScene, with a 1920x1080 back buffer whose pixels
 * tests read. It also turns a test scene file name into a path on the classpath.
 */
import java.awt.Component;
import java.awt.image.BufferedImage;

import org.havi.ui.HScene;
import org.havi.ui.HSceneFactory;

/** The Display on the stand-in's scene, set up as BaseXlet.initXlet does. */
final class SceneFixture {
    static BufferedImage backBuffer;

    /**
     * Synchronized, with a null check, so every caller shares one display. backBuffer is set only
     * by the first call.
     */
    static synchronized Display display() {
        if (Display.getInstance() == null) {
            HScene scene = HSceneFactory.getInstance().getDefaultHScene();
            scene.setVisible(true);
            backBuffer = (BufferedImage) ((Component) scene).createImage(1920, 1080);
            Display.initialize(scene, new ImageBuffer("@DisplayBuffer", backBuffer));
            ImageLoader.getInstance().setScene(scene);
        }
        return Display.getInstance();
    }

    static String path(String resource) {
        // getResource returns null for a missing file, so a wrong name ends in a
        // NullPointerException.
        return SceneFixture.class.getResource("/scene/" + resource).getPath();
    }
}
