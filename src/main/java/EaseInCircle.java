/**
 * An Easing that starts slowly and accelerates.
 * The Easing formula is -(sqrt(1-(t^2)) - 1).
 */
final class EaseInCircle implements Easing {
    
    EaseInCircle() {
        
    }
    
    /**
     * Calculates the ease factor for an elapsed time for EaseInCircle.
     * @param f The elapsed time.
     * @return The ease factor (between 0 and 1).
     */
    public final float ease(final float f) {
        final float t = f;
        // Inputs outside -1..1 give NaN from sqrt. f=0 gives 0, f=1 gives 1, and f=0.6 gives 1 -
        // 0.8 = 0.2.
        return (float)-(Math.sqrt(1.0f - (t * t)) - 1.0);
    }       
}
