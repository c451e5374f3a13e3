/*
 * Wraps a Java Media Framework Player and looks up each Blu-ray control from it on first request,
 * caching the result in a field. Each getter casts player.getControl(className) to the control
 * type. A null result is not cached, so the lookup repeats on the next call. The secondary audio
 * and picture-in-picture getters only look up while RegisterFlags.isWideMode() is true; otherwise
 * they return whatever was cached earlier, which is null if never looked up.
 */
import javax.media.Player;

import org.bluray.media.AngleControl;
import org.bluray.media.PiPControl;
import org.bluray.media.PlayListChangeControl;
import org.bluray.media.PlaybackControl;
import org.bluray.media.PrimaryAudioControl;
import org.bluray.media.PrimaryGainControl;
import org.bluray.media.SecondaryAudioControl;
import org.bluray.media.SubtitlingControl;

/**
 * Access to Player instance and provides simplified access to Bluray Controls.
 *
 */
public final class BlurayControls {
	/**
	 * Set once by the constructor and queried by every getter; there is no null check, so a null
	 * player fails only when a getter first needs a lookup.
	 */
	public final Player player;

	private AngleControl angleControl;
	private PrimaryAudioControl primaryAudioControl;
	private SecondaryAudioControl secondaryAudioControl;

	private PlaybackControl playbackControl;
	private PlayListChangeControl playListChangeControl;

	private SubtitlingControl subtitlingControl;

	private PrimaryGainControl primaryGainControl;
	private PiPControl piPControl;

	public BlurayControls(final Player thePlayer) {
		this.player = thePlayer;
	}

	//----------------------------------------------------------

	/**
	 * Enables getting current TITLE ANGLES.
	 */
	public final AngleControl getAngleControl() {
		// The lookup key is the control interface's fully qualified class name; the cast fails if
		// the player returns a control of another type under that name.
		if (angleControl == null) {
			angleControl
				= (AngleControl)player
					.getControl(AngleControl.class.getName());
		}

		return angleControl;
	}

	public final PrimaryAudioControl getPrimaryAudioControl() {
		if (primaryAudioControl == null) {
			primaryAudioControl
				= (PrimaryAudioControl)player
					.getControl(PrimaryAudioControl.class.getName());
		}

		return primaryAudioControl;
	}

	/**
	 * Only looked up while RegisterFlags.isWideMode() is true.
	 */
	public final SecondaryAudioControl getSecondaryAudioControl() {
		// Once cached, the control is returned regardless of the flag. RegisterFlags reads its
		// register only once, at class load, so the flag does not change during a run.
		if (RegisterFlags.isWideMode()
			&& secondaryAudioControl == null)
		{
			secondaryAudioControl
				= (SecondaryAudioControl)player
					.getControl(SecondaryAudioControl.class.getName());
		}

		return secondaryAudioControl;
	}

	public final PlaybackControl getPlaybackControl() {
		if (playbackControl == null) {
			playbackControl
				= (PlaybackControl)player
					.getControl(PlaybackControl.class.getName());
		}

		return playbackControl;
	}

	public final PlayListChangeControl getPlayListChangeControl() {
		if (playListChangeControl == null) {
			playListChangeControl
				= (PlayListChangeControl)player
					.getControl(PlayListChangeControl.class.getName());
		}

		return playListChangeControl;
	}

	public final SubtitlingControl getSubtitlingControl() {
		if (subtitlingControl == null) {
			subtitlingControl
				= (SubtitlingControl)player
					.getControl(SubtitlingControl.class.getName());
		}

		return subtitlingControl;
	}

	public final PrimaryGainControl getPrimaryGainControl() {
		if (primaryGainControl == null) {
			primaryGainControl
				= (PrimaryGainControl)player
					.getControl(PrimaryGainControl.class.getName());
		}

		return primaryGainControl;
	}

	public final PiPControl getPiPControl() {
		// Same rule as the secondary audio getter: without wide mode, a first call returns null
		// and queries nothing.
		if (RegisterFlags.isWideMode()
			&& piPControl == null)
		{
			piPControl
				= (PiPControl)player
					.getControl(PiPControl.class.getName());
		}

		return piPControl;
	}

}
