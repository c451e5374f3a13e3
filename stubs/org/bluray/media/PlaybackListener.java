// Stand-in for the Blu-ray player (BD-J API): told when playback reaches a mark or play item.
package org.bluray.media;

import java.util.EventListener;

public interface PlaybackListener extends EventListener {
	void markReached(PlaybackMarkEvent event);

	void playItemReached(PlaybackPlayItemEvent event);
}
