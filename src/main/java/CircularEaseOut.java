final class CircularEaseOut
implements Easing {
    /**
     * Computes sqrt(1 − (t − 1)²): t = 0 gives 0, t = 0.5 gives 0.866, t = 1 gives 1.
     */
    public final float ease(float time) {
        time -= 1.0f;
        return (float)Math.sqrt(1.0f - time * time);
    }

    CircularEaseOut() {
    }
}
