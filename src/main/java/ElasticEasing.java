/**
 * Elastic ease-out: an exponentially damped sine oscillating around 1, pinned to exactly 0 and 1
 * at the ends.
 */
final class ElasticEasing implements Easing {
	ElasticEasing() { }

	public final float ease(final float percent) {

		if (percent == 0f) {
			return 0f;
		}
		if (percent == 1) {
			return 1f;
		}

		return (float)(1.0 * Math.pow(2.0, -10f * percent)
				* Math.sin((percent - 0.075f) * (2 * Math.PI) / 0.3f)
				+ 1.0);
	}
}
