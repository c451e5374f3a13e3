/**
 * Cubic ease-out (t-1)^3+1: 0 maps to 0, 0.5 to 0.875, and 1 to 1.
 */
final class CubicEaseOut
implements Easing {
    public final float ease(float time) {
        float inverted;
        return (inverted = time - 1.0f) * inverted * inverted + 1.0f;
    }

    CubicEaseOut() {
    }
}
