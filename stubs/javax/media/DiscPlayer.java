// Stand-in for the Blu-ray player (BD-J API, JMF part): the player behind Manager.createPlayer.
// It shows and sounds nothing; it keeps the JMF states, a media time that runs while Started,
// and the disc's marks, mark m being at m * 10 s.
package javax.media;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bluray.media.AngleControl;
import org.bluray.media.PlayListChangeControl;
import org.bluray.media.PlaybackControl;
import org.bluray.media.PlaybackListener;
import org.bluray.media.PlaybackMarkEvent;
import org.bluray.media.PrimaryAudioControl;
import org.bluray.media.PrimaryGainControl;
import org.bluray.media.SubtitlingControl;
import org.bluray.net.BDLocator;
import org.bluray.system.RegisterAccess;

final class DiscPlayer implements Player {
	private static final long MARK_NS = 10000000000L;
	private static final long PREFETCH_MS = 200;

	private final boolean playlist;
	private final Map<String, Control> controls = new HashMap<String, Control>();
	private final CopyOnWriteArrayList<ControllerListener> listeners = new CopyOnWriteArrayList<ControllerListener>();
	private final LinkedList<Job> jobs = new LinkedList<Job>();
	private boolean dispatching;

	private int state = Unrealized;
	/** The media time when frozen, or at startedAt while Started. */
	private long position;
	private long startedAt;

	/** A playlist player starting at the locator's mark, or with null a silent one (a menu sound). */
	DiscPlayer(BDLocator locator) {
		playlist = locator != null;
		if (!playlist) return;
		position = markTime(locator.getMarkId());
		controls.put(PlaybackControl.class.getName(), new Marks());
		controls.put(PlayListChangeControl.class.getName(), new PlayListChangeControl() {
			public void selectPlayList(BDLocator next) {
				moveTo(markTime(next.getMarkId()));
				if (next.getMarkId() >= 0) RegisterAccess.getInstance().setPSR(5, next.getMarkId() + 1);
			}
		});
		controls.put(AngleControl.class.getName(), new AngleControl() {
			public int getCurrentAngle() { return 1; }
		});
		controls.put(PrimaryAudioControl.class.getName(), new PrimaryAudioControl() {
			public int getCurrentStreamNumber() { return 1; }
		});
		controls.put(SubtitlingControl.class.getName(), new SubtitlingControl() {
			public int getCurrentStreamNumber() { return 1; }
			public boolean isSubtitlingOn() { return false; }
		});
		controls.put(PrimaryGainControl.class.getName(), new PrimaryGainControl() {
			private float level = 1.0f;
			public synchronized float setLevel(float level) { return this.level = level; }
			public synchronized float getLevel() { return level; }
		});
	}

	private static long markTime(int mark) {
		return mark < 0 ? 0 : mark * MARK_NS;
	}

	private synchronized void moveTo(long time) {
		position = time;
		startedAt = System.nanoTime();
	}

	public synchronized int getState() {
		return state;
	}

	public void realize() {
		synchronized (this) {
			if (state != Unrealized) return;
			state = Realized;
		}
		post(new RealizeCompleteEvent(this), 0);
	}

	/** Reaches Prefetched after PREFETCH_MS and posts PrefetchCompleteEvent, again if already there. */
	public void prefetch() {
		realize();
		synchronized (this) {
			if (state == Started) return;
			if (state == Realized) state = Prefetching;
		}
		final ControllerEvent done = new PrefetchCompleteEvent(this);
		post(new Runnable() {
			public void run() {
				synchronized (DiscPlayer.this) {
					if (state == Prefetching) state = Prefetched;
				}
				deliver(done);
			}
		}, PREFETCH_MS);
	}

	public void start() {
		synchronized (this) {
			if (state == Started) return;
			state = Started;
			startedAt = System.nanoTime();
		}
		if (playlist) RegisterAccess.getInstance().setPSR(5, (int)(getMediaNanoseconds() / MARK_NS) + 1);
		post(new StartEvent(this), 0);
	}

	public void stop() {
		synchronized (this) {
			if (state != Started) return;
			position = getMediaNanoseconds();
			state = Prefetched;
		}
		post(new StopEvent(this), 0);
	}

	public void deallocate() {
		synchronized (this) {
			position = getMediaNanoseconds();
			if (state > Realized) state = Realized;
		}
		post(new DeallocateEvent(this), 0);
	}

	public void close() {
		synchronized (this) {
			position = getMediaNanoseconds();
			state = Unrealized;
		}
		post(new ControllerClosedEvent(this), 0);
	}

	public synchronized long getMediaNanoseconds() {
		return state == Started ? position + System.nanoTime() - startedAt : position;
	}

	public float getRate() {
		return 1.0f;
	}

	public void setMediaTime(Time now) {
		moveTo(now.getNanoseconds());
	}

	/** Not modelled: playlists never end here. */
	public void setStopTime(Time stopTime) {
	}

	/** The controls exist from Realized on; a sound has none. */
	public Control getControl(String forName) {
		return getState() >= Realized ? controls.get(forName) : null;
	}

	public void addControllerListener(ControllerListener listener) {
		listeners.addIfAbsent(listener);
	}

	public void removeControllerListener(ControllerListener listener) {
		listeners.remove(listener);
	}

	private void post(final ControllerEvent event, long delayMs) {
		post(new Runnable() {
			public void run() {
				deliver(event);
			}
		}, delayMs);
	}

	private void deliver(ControllerEvent event) {
		for (ControllerListener listener : listeners) {
			try {
				listener.controllerUpdate(event);
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}
	}

	/**
	 * Queues a job for this player's event thread, which runs the jobs in order, each not before
	 * its delay is over, and ends when the queue is empty (the next post starts it again).
	 */
	private void post(Runnable task, long delayMs) {
		synchronized (jobs) {
			jobs.add(new Job(task, System.currentTimeMillis() + delayMs));
			if (dispatching) return;
			dispatching = true;
		}
		Thread thread = new Thread(new Runnable() {
			public void run() {
				dispatch();
			}
		}, "stand-in player events");
		thread.setDaemon(true);
		thread.start();
	}

	private void dispatch() {
		while (true) {
			Job job;
			synchronized (jobs) {
				if (jobs.isEmpty()) {
					dispatching = false;
					return;
				}
				job = jobs.removeFirst();
			}
			long wait = job.due - System.currentTimeMillis();
			try {
				if (wait > 0) Thread.sleep(wait);
				job.task.run();
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}
	}

	private static final class Job {
		final Runnable task;
		final long due;

		Job(Runnable task, long due) {
			this.task = task;
			this.due = due;
		}
	}

	/** The PlaybackControl: skipping moves the media time and PSR 5, then tells the listeners. */
	private final class Marks implements PlaybackControl {
		private final CopyOnWriteArrayList<PlaybackListener> markListeners = new CopyOnWriteArrayList<PlaybackListener>();

		public void addPlaybackControlListener(PlaybackListener listener) {
			markListeners.addIfAbsent(listener);
		}

		public void removePlaybackControlListener(PlaybackListener listener) {
			markListeners.remove(listener);
		}

		public void skipToMark(int mark) {
			moveTo(markTime(mark));
			RegisterAccess.getInstance().setPSR(5, mark + 1);
			final PlaybackMarkEvent event = new PlaybackMarkEvent(this, mark);
			post(new Runnable() {
				public void run() {
					for (PlaybackListener listener : markListeners) {
						try {
							listener.markReached(event);
						} catch (Throwable t) {
							t.printStackTrace();
						}
					}
				}
			}, 0);
		}
	}
}
