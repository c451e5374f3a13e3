// Stand-in for the Blu-ray player (BD-J API, JMF part): a media time.
package javax.media;

public class Time {
	private final long nanoseconds;

	public Time(long nanoseconds) {
		this.nanoseconds = nanoseconds;
	}

	public long getNanoseconds() {
		return nanoseconds;
	}
}
