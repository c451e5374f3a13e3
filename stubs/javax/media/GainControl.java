// Stand-in for the Blu-ray player (BD-J API, JMF part): an audio level from 0 to 1.
package javax.media;

public interface GainControl extends Control {
	float setLevel(float level);

	float getLevel();
}
