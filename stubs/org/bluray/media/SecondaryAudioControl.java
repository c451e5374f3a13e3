// Stand-in for the Blu-ray player (BD-J API): the secondary audio stream.
package org.bluray.media;

public interface SecondaryAudioControl extends AudioControl {
}
