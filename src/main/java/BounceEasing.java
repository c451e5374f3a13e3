/**
 * Bounce easing in four parabolic pieces split at 1/2.75, 2/2.75 and 2.5/2.75. For example,
 * percent 0.5 falls in the second piece: 7.5625 * (0.5 - 0.5455)^2 + 0.75 ≈ 0.766.
 */
final class BounceEasing implements Easing {
	BounceEasing() { }

	public final float ease(final float percent) {
		if (percent < (1 / 2.75)) {
			return 7.5625f * percent * percent;

		} else if (percent < (2 / 2.75)) {
			final float shifted = (percent - (1.5f/2.75f));
			return 7.5625f * shifted * shifted + .75f;

		} else if (percent < (2.5 / 2.75)) {
			final float shifted = (percent - 2.25f / 2.75f);
			return 7.5625f * shifted * shifted + .9375f;

		} else {
			final float shifted = (percent - 2.625f / 2.75f);
			return 7.5625f * shifted * shifted + .984375f;
		}
	}
}
