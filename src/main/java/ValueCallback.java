public interface ValueCallback {
	/**
	 * @return The new value calculated.
	 */
	long advance(long initialValue1, long value1,
			Object attr, Class compat, Display d);
}
