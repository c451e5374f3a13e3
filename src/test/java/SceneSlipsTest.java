import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.util.ArrayList;

import org.junit.Test;

public class SceneSlipsTest {

    private static PlacedElement item(String id, int w, int h, ChildContainer parent) {
        return new PlacedElement(id, new ColorRect(id + "Rect", w, h, Color.red), parent);
    }

    @Test
    public void groupBackgroundIsTheUnionOfItsChildren() {
        ShapeGroup group = new ShapeGroup("slipGroup", SceneFixture.display());
        item("slipTop", 40, 20, group);
        item("slipBottom", 10, 10, group).setY(100);
        BRectangle r = group.getBackground();
        assertEquals(40, r.width, 0);
        assertEquals(110, r.height, 0);

        // A compound with no children covers an empty area.
        PlacedElement empty = new PlacedElement("slipEmpty", new CompositeSprite("slipEmptySprite", new ArrayList()), group);
        assertEquals(0, empty.getForeground().width, 0);
    }

    @Test
    public void scaledAndCroppedImagesAreDrawnAtTheirPositions() {
        BufferedImage target = new BufferedImage(200, 100, BufferedImage.TYPE_INT_ARGB);
        ScaledGraphics g = new ScaledGraphics(target.createGraphics());
        // 10x10, left half red, right half blue
        BufferedImage img = new BufferedImage(10, 10, BufferedImage.TYPE_INT_ARGB);
        Graphics ig = img.getGraphics();
        ig.setColor(Color.red);
        ig.fillRect(0, 0, 5, 10);
        ig.setColor(Color.blue);
        ig.fillRect(5, 0, 5, 10);
        int blue = Color.blue.getRGB();

        // At scale 2 each image is drawn from its position, and one given a size is fitted whole.
        g.setScale(2, 2);
        g.drawImage(img, 10, 10, null);
        assertEquals(blue, target.getRGB(25, 15));
        g.drawImage(img, 40, 40, Color.black, null);
        assertEquals(blue, target.getRGB(55, 45));
        g.drawImage(img, 70, 10, 5, 5, null);
        assertEquals(blue, target.getRGB(78, 12));
        g.drawImage(img, 100, 40, 5, 5, Color.black, null);
        assertEquals(blue, target.getRGB(108, 42));

        // A sprite cropped to the image's right half shows it at the sprite's position.
        g.setScale(1, 1);
        ImageSprite sprite = new ImageSprite("slipSprite", new NamedImage("slipImage", img), new Rectangle(0, 0, 10, 10));
        sprite.setCrop(new BRectangle(5, 0, 5, 10));
        sprite.setPosition(150, 50);
        sprite.draw(g);
        assertEquals(blue, target.getRGB(152, 55));
        assertEquals(0, target.getRGB(147, 55));
    }

    @Test
    public void frameScriptKeepsItsRateWhenAFrameOvershoots() {
        ArrayList states = new ArrayList();
        states.add(new ColorRect("slipState0", 10, 10, Color.red));
        states.add(new ColorRect("slipState1", 10, 10, Color.blue));
        MultiStateDisplayable msd = new MultiStateDisplayable("slipFrames", states);
        // Due in 100 ms, 133 ms pass: the frame changes and the next one is due 67 ms later.
        assertEquals(67, new FrameAnimation(1, 100, true).advance(100, 133, msd, Displayable.class, SceneFixture.display()));
        assertEquals(1, msd.getState());

        // Looping back four states from the first of three wraps around to the last.
        ArrayList three = new ArrayList();
        for (int i = 0; i < 3; i++) three.add(new ColorRect("slipBack" + i, 10, 10, Color.red));
        MultiStateDisplayable back = new MultiStateDisplayable("slipBackFrames", three);
        new FrameAnimation(-1, 100, true).advance(100, 450, back, Displayable.class, SceneFixture.display());
        assertEquals(2, back.getState());
    }

    @Test
    public void timedScriptsGetTheirFinalStep() {
        Display d = SceneFixture.display();
        // After requestStop() the last frame carries Long.MAX_VALUE (AnimationLoop.run): a running
        // fade ends at its end value.
        PlacedElement faded = item("slipFaded", 10, 10, d);
        Animation fade = new Animation("slipFade");
        fade.addScript(new AlphaTransition(1f, 0f, 10000));
        fade.addActor(faded);
        fade.onStart();
        fade.updateFrame(100);
        fade.updateFrame(Long.MAX_VALUE);
        assertEquals(0f, faded.getAlpha(), 0);

        // A step across a loop's segment boundary finishes the outgoing segment and gives the
        // next one only the time past the boundary.
        PlacedElement pulsed = item("slipPulsed", 10, 10, d);
        TimedSequence seq = new TimedSequence();
        seq.addSegment(new AlphaTransition(1f, 0.5f, 750), 750);
        seq.addSegment(new ScaleScript(1.0, 2.0, 750), 750);
        seq.advance(0, 700, pulsed, SceneElement.class, d);
        seq.advance(700, 60, pulsed, SceneElement.class, d);
        assertEquals(0.5f, pulsed.getAlpha(), 0);
        assertEquals(1 + 10 / 750.0, pulsed.getScaleX(), 1e-6);
    }

    @Test
    public void aReleaseBetweenTheCheckAndTheWaitStillWakesTheAcquirer() throws Exception {
        final Semaphore frameSync = new Semaphore(1);
        frameSync.acquire();
        Field f = Semaphore.class.getDeclaredField("monitor");
        f.setAccessible(true);
        Thread waiter = new Thread() {
            public void run() { try { frameSync.acquire(); } catch (InterruptedException e) {} }
        };
        waiter.setDaemon(true);
        // Holding the monitor stops the waiter after it found no permit and before it waits.
        synchronized (f.get(frameSync)) {
            waiter.start();
            for (int i = 0; i < 400 && waiter.getState() != Thread.State.BLOCKED; i++) Thread.sleep(5);
            frameSync.release();
        }
        waiter.join(2000);
        assertFalse(waiter.isAlive());
    }
}
