/**
 * Implementation of {@link Easing Easing} interface <br>
 *
 */
final class QuadraticEaseOut implements Easing {

	QuadraticEaseOut() {
        super();
    }

	public final float ease( float t_normalizedTime ){
		// f(t) = 2t - t², decelerating: f(0) = 0, f(0.5) = 0.75, f(1) = 1.
		return  -t_normalizedTime * ( t_normalizedTime - 2 );
	}
}
