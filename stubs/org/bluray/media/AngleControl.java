// Stand-in for the Blu-ray player (BD-J API): the video angle.
package org.bluray.media;

import javax.media.Control;

public interface AngleControl extends Control {
	int getCurrentAngle();
}
