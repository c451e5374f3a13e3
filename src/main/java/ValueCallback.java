public interface ValueCallback {
	/**
	 * @return The new value calculated.
	 */
	long advance(long state, long step,
			Object actor, Class actorClass, Display d);
}
