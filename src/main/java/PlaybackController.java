/*
 * Singleton that drives one media player through title changes and turns the player's controller
 * and playback events into callbacks on the current title's KeyForwarder entries. When the
 * requested title differs from the one in PSR 4, playTitle switches service and tears the old
 * player down. Otherwise it stops current playback, creates or retargets the player, realizes it
 * and calls prefetch. The prefetch completes asynchronously: controllerUpdate sees
 * PrefetchCompleteEvent and starts the player, and later start, end-of-media and mark events reach
 * the same entries. player, playerWrapper and titleHolder are shared between playTitle and these
 * listener callbacks.
 */
import java.util.List;

import javax.media.CachingControlEvent;
import javax.media.ConnectionErrorEvent;
import javax.media.Controller;
import javax.media.ControllerClosedEvent;
import javax.media.ControllerErrorEvent;
import javax.media.ControllerEvent;
import javax.media.ControllerListener;
import javax.media.DataStarvedEvent;
import javax.media.DeallocateEvent;
import javax.media.DurationUpdateEvent;
import javax.media.EndOfMediaEvent;
import javax.media.InternalErrorEvent;
import javax.media.MediaTimeSetEvent;
import javax.media.Player;
import javax.media.PrefetchCompleteEvent;
import javax.media.RateChangeEvent;
import javax.media.RealizeCompleteEvent;
import javax.media.StartEvent;
import javax.media.StopEvent;
import javax.media.StopTimeChangeEvent;
import javax.media.Time;

import org.bluray.media.PlaybackListener;
import org.bluray.media.PlaybackMarkEvent;
import org.bluray.media.PlaybackPlayItemEvent;
import org.bluray.net.BDLocator;
import org.bluray.system.RegisterAccess;
import org.davic.media.MediaPresentedEvent;
import org.davic.media.ResourceReturnedEvent;
import org.davic.media.ResourceWithdrawnEvent;
import org.dvb.media.PresentationChangedEvent;

public final class PlaybackController implements Marker, ControllerListener, PlaybackListener {
	private static final PlaybackController INSTANCE = new PlaybackController();
	/**
	 * Must be set before the first playTitle that needs a new player. With null, createPlayer
	 * throws inside the try, the exception is logged, and playTitle returns at the null-player
	 * check.
	 */
	private static MediaPlayerFactory playerFactory = null;

	private Worker titleHolder = null;
	private BlurayControls playerWrapper = null;
	private Player player = null;
	private boolean active = true;

	public static PlaybackController getInstance(){
		return INSTANCE;
	}

	public static void setPlayerFactory(MediaPlayerFactory mpf){
		PlaybackController.playerFactory = mpf;
	}

	public static MediaPlayerFactory getPlayerFactory(){
		return PlaybackController.playerFactory;
	}



	/**
	 * A call that needs a title switch returns before any playback starts. The player is only
	 * started later, from controllerUpdate on PrefetchCompleteEvent.
	 */
	public final void playTitle(final Worker title, final int markIndex, final int playItemIndex, final long startTime, final long stopTime){
		if (title == null){
			return;
		}

		boolean handled = false;

		int titleCount = title.getTitleNumber();

		// PSR 4 holds the current title number
		if (titleCount >= 0 && titleCount != RegisterAccess.getInstance().getPSR(4)){

			// A different non-negative title number triggers service selection. A failure is only
			// logged, the current player is torn down anyway, and the call ends with no player.
			handled = ServiceSelector.getInstance().selectService(titleCount);

			if (!handled){
				Logger.log("Failed to jump to title " + titleCount);
			}

			// Stops before deallocating, and unregisters the playback listener while playerWrapper
			// still exists, because both references are cleared below.
			if (this.player != null && this.player.getState() != Controller.Unrealized){

				if (this.player.getState() == Controller.Started){
					this.player.stop();
				}

				if (this.playerWrapper != null){
					if (this.playerWrapper.getPlaybackControl() != null){
						this.playerWrapper.getPlaybackControl().removePlaybackControlListener(this);
					}
				}

				this.player.deallocate();
				this.player.close();
				this.player.removeControllerListener(this);
			}

			this.playerWrapper = null;
			this.player = null;

			return;
		} else {
			 // Same title, or a negative number: stop what is playing and reuse the existing
			 // player, if there is one.
			 stopPlayback();
		}
		
		
		this.titleHolder = title;

		
		// With no player yet, one is built from the title's playlist. An existing player is kept
		// and switched to the new playlist through playerWrapper, which must have been set when
		// that player was realized.
		if (this.player == null){
			try {
				BDLocator locator = createLocator(this.titleHolder.getPlaylistId(), markIndex, -1);
				this.player = playerFactory.createPlayer(locator);
			

				this.player.addControllerListener(this);
			} catch(Exception e){
				Logger.logThrowable(e);
				Logger.log("Stop state");
			}
		} else {
			try {
				BDLocator locator = createLocator(this.titleHolder.getPlaylistId(), markIndex, -1);
				this.playerWrapper.getPlayListChangeControl().selectPlayList(locator);
			} catch(Exception e){
				Logger.logThrowable(e);
			}
		}

		if (this.player == null){
			Logger.log("Failed to create Player: Stop state");
			return;
		}


		boolean stopState = false;
		// Polls every 100 ms for at most 100 rounds, about 10 seconds. The counter reaching 0 sets
		// stopState even if the player became Realized during the final sleep.
		int maxTime = 100;

		if (this.player.getState() == Controller.Unrealized){

			this.player.realize();

			while (maxTime > 0 && this.player.getState() != Controller.Realized){
				try {
					Thread.sleep(100);
				} catch(InterruptedException ie){Logger.logThrowable(ie);}

				if (--maxTime == 0){
					stopState = true;
				}
			}


			// The wrapper and its playback listener are only attached right after realization, so
			// a reused, already realized player keeps its earlier wrapper.
			if (!stopState){
				this.playerWrapper = new BlurayControls(this.player);
				if (this.playerWrapper != null){
					try {
						if (this.playerWrapper.getPlaybackControl() != null){
							this.playerWrapper.getPlaybackControl().addPlaybackControlListener(this);
						}
					} catch(Throwable t){Logger.logThrowable(t);}
				}
			}
		}

		if (!stopState){
			if (markIndex < 0 && -1L >= 0){
				this.player.setMediaTime(new Time(-1L));
			}
			if (-1L > -1){
				this.player.setStopTime(new Time(-1L));
			}

			// prefetch returns at once; the start happens in controllerUpdate once
			// PrefetchCompleteEvent arrives.
			this.player.prefetch();

			this.titleHolder.setControls(this.playerWrapper);

		} else {
			Logger.log("Stop state - player failed to realize");
		}
	}

	
	/**
	 * Entries get onStopping only while the player is Started, which also needs titleHolder to be
	 * set. Each entry is cast to KeyForwarder. Controls are detached from the title even when
	 * nothing was playing.
	 */
	private void stopPlayback(){
		if (this.player != null && this.player.getState() == Controller.Started){

			List al = this.titleHolder.getEntries();
			int f = al.size();

			for (int y = 0; y < f; y++){
				KeyForwarder forwarder = (KeyForwarder)al.get(y);
				forwarder.onStopping();
			}

			this.player.stop();
		}

		if (this.titleHolder != null){
			this.titleHolder.setControls(null);
		}
	}
	
	
	/**
	 * A mark takes precedence over a play item: markIndex 2 with playItemIndex 5 gives a mark
	 * locator, and both negative give a locator naming only the playlist. Callers pass the
	 * playlist id as the first argument.
	 */
	private static BDLocator createLocator(int title, int markIndex, int playItemIndex) throws Exception {
		BDLocator locator;
		
		if (markIndex >= 0){
			locator = new BDLocator(null, -1, title, -1, markIndex, null);
		} else if (playItemIndex >= 0){
			locator = new BDLocator(null, -1, title, playItemIndex, -1, null);
		} else {		
			locator = new BDLocator(null, -1, title);
		}
		
		return locator;
	}


	
	/**
	 * Branches match by instanceof in order, so a subclass caught by an earlier branch never
	 * reaches a later one. Closed, error, duration, presentation, resource, realize, data-starved
	 * and deallocate events lead to no action.
	 */
	public final void controllerUpdate(ControllerEvent ce){
		if (ce instanceof CachingControlEvent){
			return;

		} else if (ce instanceof ControllerClosedEvent){

			if (ce instanceof ControllerErrorEvent && !(ce instanceof ConnectionErrorEvent) && !(ce instanceof InternalErrorEvent)){
				return;
			} else {
				
			}

		} else if (ce instanceof DurationUpdateEvent || ce instanceof MediaPresentedEvent || ce instanceof MediaTimeSetEvent || ce instanceof PresentationChangedEvent){


		} else if (ce instanceof RateChangeEvent){
			if (this.titleHolder != null && this.active){

				List al = this.titleHolder.getEntries();
				int f = (al != null)
				    ? al.size()
				    : 0;

				for (int y = 0; y < f; y++){
					Object item = al.get(y);
					
					if (item instanceof KeyForwarder){
						synchronized (LockHolder.LOCK){
							this.playerWrapper.player.getRate();
						}
					}
				}
			}

		} else if (ce instanceof ResourceReturnedEvent || ce instanceof ResourceWithdrawnEvent || ce instanceof StopTimeChangeEvent){


		} else if (ce instanceof PrefetchCompleteEvent){
			// Every entry is cast to KeyForwarder. If a cast or onPrefetched throws, the Throwable
			// is logged and player.start is skipped.
			try {
				final List keyListeners = this.titleHolder.getEntries();

				for (Object item : keyListeners){
					KeyForwarder forwarder = (KeyForwarder)item;
					forwarder.onPrefetched();
				}
					
				this.player.start();
			} catch(Throwable t){Logger.logThrowable(t);}

		} else if (ce instanceof RealizeCompleteEvent){
			
		} else if (ce instanceof StartEvent){
			// Unlike the prefetch branch, this one skips entries that are not KeyForwarders, and
			// each onStarted runs under LockHolder.LOCK.
			if (this.titleHolder != null){
				List al = this.titleHolder.getEntries();
				int f = al.size();


				for (int y = 0; y < f; y++){
					Object item = al.get(y);
					
					if (item instanceof KeyForwarder){
						KeyForwarder forwarder = (KeyForwarder)item;
						synchronized (LockHolder.LOCK){
							forwarder.onStarted();
						}
					}
				}
			}
		} else if (ce instanceof StopEvent){
			if (ce instanceof DataStarvedEvent){
				
			} else if (ce instanceof DeallocateEvent){
				

			} else if (ce instanceof EndOfMediaEvent){
				// Once every forwarder has seen onEndOfMedia, the title's controls are cleared,
				// also under the lock.
				if (this.titleHolder != null){
					Worker title = this.titleHolder;

					List al = title.getEntries();

					int f = al.size();

					for (int y = 0; y < f; y++){

						Object item = al.get(y);

						if (item instanceof KeyForwarder){
							KeyForwarder forwarder = (KeyForwarder)item;
							
							synchronized (LockHolder.LOCK){
								forwarder.onEndOfMedia();
							}
						}
					}

					synchronized (LockHolder.LOCK){
						title.setControls(null);
					}

				}


			}
		}
	}
	
	
	/**
	 * Called by the playback control for each mark; each KeyForwarder entry gets onMarkReached
	 * under LockHolder.LOCK.
	 */
	public final void markReached(PlaybackMarkEvent event){
		if (this.titleHolder != null){
			List al = this.titleHolder.getEntries();
			int f = al.size();


			for (int y = 0; y < f; y++){
				Object item = al.get(y);

				if (item instanceof KeyForwarder){
					KeyForwarder forwarder = (KeyForwarder)item;
					synchronized (LockHolder.LOCK){
						int mark = event.getMark();

						forwarder.onMarkReached();
						
					}
				}
			}
		}
	}


	/**
	 * Enters LockHolder.LOCK once per KeyForwarder entry to read the play item number; no
	 * forwarder method is called.
	 */
	public final void playItemReached(PlaybackPlayItemEvent event){
		if (this.titleHolder != null){
			List al = this.titleHolder.getEntries();
			int f = al.size();


			for (int y = 0; y < f; y++){
				Object obj = al.get(y);

				if (obj instanceof KeyForwarder){
					synchronized (LockHolder.LOCK){
						int playItem = event.getPlayItem();
					}
				}
			}
		}
	}
}
