import java.awt.event.KeyEvent;

import org.bluray.ui.event.HRcEvent;

/**
 * Thread that hides the slide show's controls once no key has been pressed for a while. Keys
 * reset the counter.
 */
final class IdleTimer extends Thread implements RemoteKeyHandler {
	private final MenuSlideShow player;
	private int frameCount;
	private boolean paused;
	private int repeatThreshold;

	IdleTimer(final MenuSlideShow player) {
		this.player = player;
		this.frameCount = 0;
		this.paused = false;
		this.repeatThreshold = 5;
		// Added here, before the slide show's activate adds the menu, so this handler hears each
		// key first and its skipNext holds back the key that brings the controls back.
		BluRayKeyHandler.getInstance().addListener(this);
	}

	@Override
	public final void run() {
		while (true) {
			// Shares this object's lock with keyPressed, so frameCount updates do not interleave.
			synchronized (this) {
				// With a 100 ms tick, hideControls first fires after about 51 idle ticks, about 5.1 s.
				// It keeps firing each tick until a key resets the count.
				if ((!player.paused)
				&&  (frameCount > (repeatThreshold * 10))) {
					player.hideControls();

				} else {
					frameCount++;
				}
			}

			try {
				Thread.sleep(10 * 10);
			} catch (final Exception e) {
				// Any exception, including an interrupt, ends the loop so the listener gets
				// removed.
				break;
			}
		}

		BluRayKeyHandler.getInstance().removeListener(this);
	}

	//-----------------------------------------------------------------------

	@Override
	public final synchronized void keyPressed(final KeyEvent event) {
		final int code = event.getKeyCode();

		// Left and right step through images only while paused; otherwise they restart the idle
		// count. Code 461 resumes when paused and stops otherwise.
		switch (code) {
			case KeyEvent.VK_LEFT:
				if (player.paused) {
					player.onOtherKey(HRcEvent.VK_TRACK_PREV);

				} else {
					// reset automatic advance...
					frameCount = 0;
				}
				break;

			case KeyEvent.VK_RIGHT:
				if (player.paused) {
					player.onOtherKey(HRcEvent.VK_TRACK_NEXT);

				} else {
					// reset automatic advance...
					frameCount = 0;
				}
				break;

			case HRcEvent.VK_POPUP_MENU:
				// reset automatic advance...
				frameCount = 0;
				if (player.paused) {
					player.showControls();
				} else {
					player.hideControls();
				}
				break;

			default:
				// reset automatic advance...
				frameCount = 0;
				break;
		}
	}

	@Override
	public final void onDown() {
		if (player.paused) {
			// Play, stop and pause all resume a paused show with skipNext set. They do nothing
			// while it runs.
			player.skipNext = true;
			player.showControls();
		}
	}

	@Override
	public final void onUp() {
		if (player.paused) {
			player.skipNext = true;
			player.showControls();
		}
	}

	@Override
	public final void onSelect() {
		if (player.paused) {
			player.skipNext = true;
			player.showControls();
		}
	}

	@Override
	public final void onLeft() { }
	@Override
	public final void onRight() { }

	@Override
	public final void onOtherKey(final int direction) { }
}
