// Stand-in for the Blu-ray player (BD-J API): an audio stream selection.
package org.bluray.media;

import javax.media.Control;

public interface AudioControl extends Control {
	int getCurrentStreamNumber();
}
