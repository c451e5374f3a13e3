// Stand-in for the Blu-ray player (BD-J API): marks of the playing playlist.
package org.bluray.media;

import javax.media.Control;

public interface PlaybackControl extends Control {
	void addPlaybackControlListener(PlaybackListener listener);

	void removePlaybackControlListener(PlaybackListener listener);

	void skipToMark(int mark);
}
