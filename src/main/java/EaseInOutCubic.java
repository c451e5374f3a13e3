/**
 * Performs an ease that starts out slow and moves faster
 * then slows back down.
 * The Easing formula is
 * if (t < 1), 0.5 * pow(t, 3)
 * if (t >= 1), 0.5 * (pow(t-2, 3) + 2)
 */
final class EaseInOutCubic implements Easing {
    
    EaseInOutCubic() {
        
    }
    
    /**
     * Calculates the ease factor for EaseInOutCubic from an elapsed time.
     * @param f The elapsed time.
     * @return The ease factor from the elapsed time.
     */
    public final float ease(final float f) {
        float t = f;
        // f=0.25 gives t=0.5 and returns 0.0625.
        if ((t/=0.5f) < 1) return 0.5f*t*t*t;
		// The left operand is evaluated first, so all three factors use t-2. At f=1 that is 0,
		// which returns 1.
		return 0.5f*((t-=2)*t*t + 2);
    }    
}
