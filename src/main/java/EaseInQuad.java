/**
 * Eases progress quadratically, so 0.5 gives 0.25 and motion starts slowly.
 */
final class EaseInQuad implements Easing {
    EaseInQuad() {
        super();
    }

    public final float ease(final float posRatio) {
        return posRatio * posRatio;
    }
}
