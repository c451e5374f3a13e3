import javax.media.MediaLocator;
import javax.media.Player;
import javax.media.Time;

/**
 * A menu sound of the disc (a bd://SOUND: locator), played from its start on every play().
 */
public final class MediaPlayback {
	private String locator;
	private Player player = null;

	public MediaPlayback(final String id, final String locator) {
		this.locator = locator;
	}

	/**
	 * Starts the sound and returns; a failure is logged, never thrown.
	 */
	public final void play() {
		try {
			if (player == null) {
				player = PlaybackController.getPlayerFactory().createPlayer(new MediaLocator(locator));
			}
			player.stop();
			player.setMediaTime(new Time(0L));
			player.start();
		} catch (Exception e) {
			Logger.logThrowable(e);
		}
	}
}
