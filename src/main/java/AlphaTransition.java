/**
 * Animates the alpha of a SceneElement or Displayable actor, either between two fixed values or from its
 * current alpha to a target (the "opacity" script).
 */
public final class AlphaTransition extends TimedScript {
    /**
     * Used only when relative is false; the alpha is then startAlpha + alphaDelta * currentT, so
     * 0.2 to 1.0 at currentT 0.5 gives 0.2 + 0.8 * 0.5 = 0.6.
     */
    private float startAlpha;
    private float alphaDelta;
    private boolean relative = false;

    public AlphaTransition(final float alphaStart, final float alphaEnd,
                           final long duration, final Easing easing) {
        super(duration, easing);
        startAlpha = alphaStart;
        // For the relative constructors start is 0, so alphaDelta holds the target itself.
        alphaDelta = alphaEnd - alphaStart;
    }

    public AlphaTransition(final float alphaStart, final float alphaEnd, final long duration) {
        this (alphaStart, alphaEnd, duration, null);
    }

    public AlphaTransition(final float alphaEnd, final long duration, final Easing easing) {
        this (0.0f, alphaEnd, duration, easing);
        // Set only after this(...) returns, so the two-value constructors leave relative false and
        // the one-value ones make it true.
        relative = true;
    }

    public AlphaTransition(final float alphaEnd, final long duration) {
        this (alphaEnd, duration, null);
    }

    protected final void applyProgress(final float oldT,
                                    final float currentT,
                                    final Object actor,
                                    final Class actorClass_,
                                    final Display animatingBuffer) {
        // The class object is compared by identity, so any other class matches neither branch and
        // the actor is left unchanged.
        if (actorClass_ == SceneElement.class) {
            SceneElement ly = (SceneElement)actor;
            // In relative mode, interpolateRange is given the element's current alpha, the target,
            // and both the previous and the current progress, so each step starts from the alpha
            // actually present.
            float alpha = relative ? (float)interpolateRange(ly.getAlpha(), alphaDelta, oldT, currentT)
                                   : startAlpha + alphaDelta * currentT;
            // The element is registered with the buffer only while setAlpha runs.
            animatingBuffer.addDisplayable(ly);
            ly.setAlpha(alpha);
            animatingBuffer.removeDisplayable(ly);
        } else if (actorClass_ == Displayable.class) {
            Displayable cur = (Displayable)actor;
            float alpha = relative ? (float)interpolateRange(cur.getAlpha(), alphaDelta, oldT, currentT)
                                   : startAlpha + alphaDelta * currentT;
            // A Displayable actor uses the buffer's animated registration instead of the
            // displayable one.
            animatingBuffer.addAnimated(cur);
            cur.setAlpha(alpha);
            animatingBuffer.removeAnimated(cur);
        }
    }
}
