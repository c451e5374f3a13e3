/**
 * Single callback that receives a time value to check against a timeout.
 */
public interface TimeListener {
	void checkTimeout(long time);
}
