/**
 * Easing implementation <br>
 *
 */
final class BackEaseOut implements Easing {

	/** Amount of overshoot */
	private float overshoot = 1.70158f;

	BackEaseOut() {
		super();

	}

	public final float ease(float t_normalizedTime) {
		// Shifting t by one gives t=0 → 1*(-2.70158+1.70158)+1 = 0 and t=1 → exactly 1.
		t_normalizedTime -= 1.0f;

		return t_normalizedTime * t_normalizedTime
				* ((overshoot + 1) * t_normalizedTime + overshoot) + 1.0f;
	}
}
