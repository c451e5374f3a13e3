/**
 * Maps elapsed time to a progress ratio from 0 to 1 over a fixed duration, optionally eased, and
 * hands it to applyProgress.
 */
public abstract class TimedScript implements ValueCallback {
    private Easing interpolator = null;
    private long duration = 0;

    protected TimedScript(final long dur) {
        super();
        // A duration of at least 1 keeps the progress division well defined.
        if (dur < 1) {
            throw new IllegalArgumentException("Duration cannot be less than 1");
        }
        duration = dur;
    }

    protected TimedScript(final long dur, final Easing easing) {
        super();
        if (dur < 1) {
            throw new IllegalArgumentException("Duration cannot be less than 1");
        }
        duration = dur;
        interpolator = easing;
    }

    /**
     * Advances the script and applies the eased progress to the actor.
     *
     * @param animatedValue time elapsed so far, or Long.MIN_VALUE once the
     *        script has finished.
     * @param stepSize number of milliseconds to advance by.
     *
     * @return the new elapsed time, or Long.MIN_VALUE once the duration
     * has been reached.
     *
     */
    public final long advance(final long animatedValue,
                                 final long stepSize,
                                 final Object actor,
                                 final Class actorClass,
                                 final Display animatingBuffer) {
        // Long.MIN_VALUE is terminal; a finished script never applies progress again.
        if (animatedValue == Long.MIN_VALUE) {
            return Long.MIN_VALUE;
        }
        long newValue = animatedValue + stepSize;
        float oldT = Math.min(((float) animatedValue)/((float) duration), 1.0f);

        float newT = Math.min(((float) newValue)/((float) duration), 1.0f);

        // A step of Long.MAX_VALUE overflows the sum; the wrap is treated as full progress.
        if ((newValue < animatedValue) || (newValue < stepSize)) {
            newT = 1.0f;
        }

        // Easing runs after capping at 1.
        if (interpolator != null) {
            oldT = interpolator.ease(oldT);
            newT = interpolator.ease(newT);
        }

        applyProgress(oldT, newT, actor, actorClass, animatingBuffer);

        // Reaching the duration reports completion instead of elapsed time.
        if (newValue >= duration) {
            return Long.MIN_VALUE;
        } else {
            return newValue;
        }
    }

    /**
     * Returns a new value in the range start to end, relative to endProgress,
     * where startProgress represents 0 and endProgress represents 1.
     */
    protected static final double interpolateRange(final double start,
                                                      final double end,
                                                      final double startProgress,
                                                      final double endProgress) {
       // Moves start towards end so the remaining gap shrinks with the remaining progress.
       // Example: start 10, end 20, progress 0.5 to 0.75 gives 20 - 10 * 0.25 / 0.5 = 15.
       if (endProgress >= 1.0) {
           return end;
       } if (startProgress == endProgress) {
           return start;
       } else {
           double range = end - start;
           double adjustedRange = range * (1 - endProgress) / (1 - startProgress);
           return end - adjustedRange;
       }
    }

    protected abstract void applyProgress(final float oldT,
                                           final float currentT,
                                           final Object actor, final Class actorClass,
                                           final Display animatingBuffer);
}
