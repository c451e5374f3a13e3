/**
 * Eases a 0–1 progress ratio along a circular curve: slow at both ends and steepest at the
 * midpoint, with 0 giving 0 and 1 giving 1.
 */
final class EaseInOutCirc implements Easing {
    EaseInOutCirc() {
        super();
    }

    public final float ease(final float posRatio) {
        float val;
        // For example, 0.25 doubles to 0.5 and returns about 0.067.
        if ((val = (posRatio * 2)) < 1) {
            return -0.5f * ((float) (Math.sqrt(1 - (val * val)) - 1));
        } else {
            val = val - 2.0f;
            return 0.5f * ((float) (Math.sqrt(1 - (val * val)) + 1));
        }
    }
}
