// Stand-in for the Blu-ray player (BD-J API): the primary audio level.
package org.bluray.media;

import javax.media.GainControl;

public interface PrimaryGainControl extends GainControl {
}
