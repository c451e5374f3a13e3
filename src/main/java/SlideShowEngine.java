import java.util.ArrayList;
import java.util.Iterator;

/**
 * Shows the images of a collection as marks of a playlist (each Element's value is its mark), one
 * at a time, stepped by hand or every getDelay() ms by its own thread. Listeners hear seek(index)
 * after each step and play() when the timer starts. stopThread tells no one: each of its callers
 * refreshes itself, after reading what it needs of its own state.
 */
public final class SlideShowEngine implements Runnable {
	private Playlist playlist;
	private ArrayList listeners = new ArrayList();
	private ArrayList marks = new ArrayList();
	private boolean looping = false;
	private int current = 0;
	private int delay = 5000;
	private volatile Thread timer = null;

	public SlideShowEngine(final Playlist p) {
		playlist = p;
	}

	public final void addListener(final MediaControl l) {
		if (!listeners.contains(l)) {
			listeners.add(l);
		}
	}

	public final void enableLooping(final boolean b) {
		looping = b;
	}

	public final void setMarks(final ArrayList elements) {
		marks = elements;
		current = 0;
	}

	/**
	 * Nothing to do: the next jump moves the playlist whatever it showed before.
	 */
	public final void resume() {
	}

	/**
	 * Nothing to do: the timer keeps running while the menu takes the focus again.
	 */
	public final void deactivate() {
	}

	public final void setDelay(final int ms) {
		delay = ms;
	}

	public final int getDelay() {
		return delay;
	}

	public final boolean isRunning() {
		return timer != null;
	}

	public final void startThread() {
		if (timer != null) {
			return;
		}
		timer = new Thread(this);
		timer.start();
		for (Iterator i = new ArrayList(listeners).iterator(); i.hasNext();) {
			((MediaControl)i.next()).play();
		}
	}

	public final void stopThread() {
		final Thread t = timer;
		if (t == null) {
			return;
		}
		timer = null;
		t.interrupt();
	}

	public final void run() {
		final Thread me = Thread.currentThread();
		while (timer == me) {
			try {
				Thread.sleep(delay);
			} catch (InterruptedException e) {
				return;
			}
			if (timer == me) {
				nextSlide();
			}
		}
	}

	/**
	 * The last image is followed by the first when looping, otherwise the show stays on it.
	 */
	public final void nextSlide() {
		if (current + 1 < marks.size()) {
			jumpToSlide(current + 1);
		} else if (looping) {
			jumpToSlide(0);
		}
	}

	public final void prevSlide() {
		if (current > 0) {
			jumpToSlide(current - 1);
		} else if (looping) {
			jumpToSlide(marks.size() - 1);
		}
	}

	/**
	 * Moves the playlist to the mark of image index, as SlideManager.showSlide does, and reports
	 * the index. An index outside the collection does nothing.
	 */
	public final synchronized void jumpToSlide(final int index) {
		if (index < 0 || index >= marks.size()) {
			return;
		}
		current = index;
		final int mark = ((Element)marks.get(index)).getValue();
		try {
			if (playlist.isReady()) {
				playlist.skipAndWait(mark);
			} else {
				playlist.markSeeking(true);
				playlist.seekAndWait(mark);
			}
		} catch (InterruptedException e) {
			Logger.log("SlideShowEngine: interrupted while moving to mark " + mark);
		}
		for (Iterator i = new ArrayList(listeners).iterator(); i.hasNext();) {
			((MediaControl)i.next()).seek(index);
		}
	}
}
