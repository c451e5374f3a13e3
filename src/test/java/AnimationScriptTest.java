/*
 * Tests Animation and its scripts on elements of the SceneFixture display, run whole or frame by
 * frame.
 */
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Rectangle;

import org.junit.Test;

public class AnimationScriptTest {

    @Test
    public void everyScriptTypeRunsToItsEndValues() {
        SceneFixture.display();
        // The prefix "a" is put before the ids of anim.xml, hence names such as "aall" and
        // "amover".
        GuiResourceBuilder.getInstance().buildWithPrefix(SceneFixture.path("anim.xml"), "a");
        Animation.find("aall").run();

        SceneElement mover = (SceneElement) Resource.getResource("amover");
        assertEquals(200, mover.getX(), 0);
        assertEquals(100, mover.getY(), 0);
        SceneElement nudged = (SceneElement) Resource.getResource("anudged");
        assertEquals(40, nudged.getX(), 1e-3);
        assertEquals(10, nudged.getY(), 1e-3);
        assertEquals(0.25f, ((SceneElement) Resource.getResource("afader")).getAlpha(), 0);
        SceneElement grower = (SceneElement) Resource.getResource("agrower");
        assertEquals(2, grower.getScaleX(), 0);
        assertEquals(1, grower.getScaleY(), 0);
        assertEquals(new Rectangle(0, 0, 40, 20), ((Displayable) Resource.getResource("acropped")).getCrop().toRectangle());
        assertEquals(2, ((MultiStateDisplayable) Resource.getResource("aframes")).getState());

        // The loop pulses down and back up, frame by frame, and never reports completion.
        Animation pulse = Animation.find("apulse");
        SceneElement pulsed = (SceneElement) Resource.getResource("apulsed");
        pulse.onStart();
        // updateFrame takes the elapsed milliseconds and returns true while the animation goes on;
        // each 50 ms moves the alpha by 0.25, so it reaches 0.5 after 100 ms and climbs back to 1
        // in the next 100.
        assertTrue(pulse.updateFrame(50));
        assertEquals(0.75f, pulsed.getAlpha(), 1e-6);
        assertTrue(pulse.updateFrame(50));
        assertEquals(0.5f, pulsed.getAlpha(), 1e-6);
        assertTrue(pulse.updateFrame(100));
        assertEquals(1f, pulsed.getAlpha(), 1e-6);
    }

    @Test(timeout = 10000)
    public void aSecondRunLeavesTheLoopRunningAndAStoppedLoopIsNotAwaited() {
        PlacedElement faded = new PlacedElement("loopFaded", new ColorRect("loopRect", 10, 10, Color.red), SceneFixture.display());
        Animation fade = new Animation("loopFade");
        // A one-minute fade keeps the loop alive through every check, and the timeout turns a
        // blocked run or awaitStop into a failure instead of a hang.
        fade.addScript(new AlphaTransition(1f, 0f, 60000));
        fade.startSingle(faded);
        fade.begin();
        // Started again while its loop runs on another thread, the animation keeps running.
        fade.run();
        assertTrue(fade.isRunning());
        fade.stop(false);
        assertFalse(fade.isRunning());
        // Its loop has ended, so waiting for the end returns at once.
        assertTrue(fade.awaitStop());
    }

    @Test
    public void anAnimationWithoutRepaintLeavesTheDisplayActiveAndRepaintsWhenSwitchedBack() {
        Display d = SceneFixture.display();
        PlacedElement moved = new PlacedElement("quietMoved", new ColorRect("quietRect", 10, 10, Color.red), d);
        moved.setPosition(0, 1000);
        Animation move = new Animation("quietMove");
        move.addScript(new MoveByAnimation(100, 0, 50));
        move.addActor(moved);
        move.setBlocking(false);
        move.onStart();
        // One 10 ms frame of the 50 ms move shifts the rectangle a fifth of the way, to x 20; the
        // full run below then adds the whole 100, ending at 120.
        move.updateFrame(10);
        assertTrue(d.isActive());

        // Switched back to blocking, the animation repaints: the rectangle shows where it ends.
        move.setBlocking(true);
        move.run();
        assertEquals(120, moved.getX(), 1e-3);
        // The 10 x 10 rectangle now covers x 120-129 and y 1000-1009, so pixel (125, 1005) must be
        // red.
        assertEquals(Color.red.getRGB(), SceneFixture.backBuffer.getRGB(125, 1005));
    }

    @Test
    public void aCropWithoutStartCoversTheRemainingShareOfTheWay() {
        ColorRect cropped = new ColorRect("openCropRect", 50, 50, Color.red);
        cropped.setCrop(new BRectangle(0, 0, 0, 0));
        PathAnimation crop = new PathAnimation(null, new BRectangle(0, 0, 40, 20), 100);
        // With no start the crop begins at its current 0 x 0, and each step covers its share of
        // the remaining time: 50 of 100 ms gives 20 x 10, then 25 of the last 50 ms goes halfway
        // on to 30 x 15.
        crop.advance(0, 50, cropped, Displayable.class, SceneFixture.display());
        crop.advance(50, 25, cropped, Displayable.class, SceneFixture.display());
        assertEquals(30, cropped.getCrop().width, 1e-6);
        assertEquals(15, cropped.getCrop().height, 1e-6);
    }
}
