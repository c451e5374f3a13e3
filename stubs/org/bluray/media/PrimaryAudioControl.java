// Stand-in for the Blu-ray player (BD-J API): the primary audio stream.
package org.bluray.media;

public interface PrimaryAudioControl extends AudioControl {
}
