// Stand-in for the Blu-ray player (BD-J API): playback reached a play item.
package org.bluray.media;

import java.util.EventObject;

public class PlaybackPlayItemEvent extends EventObject {
	private final int playItem;

	public PlaybackPlayItemEvent(PlaybackControl source, int playItem) {
		super(source);
		this.playItem = playItem;
	}

	public int getPlayItem() {
		return playItem;
	}
}
