final class BounceEasing implements Easing {
	BounceEasing() { }

	public final float ease(final float percentage1) {
		// Four parabolic arcs split at about 0.364, 0.727 and 0.909. The last arc gives f(1) =
		// 7.5625 * (0.125 / 2.75)^2 + 0.984375 = 1.
		if (percentage1 < (1 / 2.75)) {
			return 7.5625f * percentage1 * percentage1;

		} else if (percentage1 < (2 / 2.75)) {
			final float percentage2 = (percentage1 - (1.5f/2.75f));
			return 7.5625f * percentage2 * percentage2 + .75f;

		} else if (percentage1 < (2.5 / 2.75)) {
			final float percentage2 = (percentage1 - 2.25f / 2.75f);
			return 7.5625f * percentage2 * percentage2 + .9375f;

		} else {
			final float percentage2 = (percentage1 - 2.625f / 2.75f);
			return 7.5625f * percentage2 * percentage2 + .984375f;
		}
	}
}
