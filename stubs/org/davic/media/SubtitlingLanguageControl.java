// Stand-in for the Blu-ray player (BD-J API): subtitle on/off.
package org.davic.media;

import javax.media.Control;

public interface SubtitlingLanguageControl extends Control {
	boolean isSubtitlingOn();
}
