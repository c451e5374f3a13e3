/**
 * Back easing: dips below zero for small percent, then reaches exactly 1 at percent 1.
 */
final class BackEasing implements Easing {
	private float overshoot	= 1.70158f;

	BackEasing() { }

	public final float ease(final float percent) {
		return percent * percent * ((overshoot + 1f)
				* percent - overshoot);
	}
}
