// Stand-in for the Blu-ray player (BD-J API, JMF part): the media time of a player.
package javax.media;

public interface Clock {
	void stop();

	long getMediaNanoseconds();

	float getRate();

	void setMediaTime(Time now);

	void setStopTime(Time stopTime);
}
