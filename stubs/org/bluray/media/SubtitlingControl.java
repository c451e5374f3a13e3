// Stand-in for the Blu-ray player (BD-J API): the subtitle stream.
package org.bluray.media;

import org.davic.media.SubtitlingLanguageControl;

public interface SubtitlingControl extends SubtitlingLanguageControl {
	int getCurrentStreamNumber();
}
