/**
 * An Easing that accelerates during the first half and decelerates during the second.
 * The Easing formula is <br>
 * if (t < 1), 0.5 * pow(t, 2) <br>
 * if (t >= 1), -0.5 * (((t - 1) * (t - 3)) - 1)
 */
final class EaseInOutQuad implements Easing {
    
    EaseInOutQuad() {
        
    }
    
    /**
     * Calculate the ease factor for a time for the EaseInOutQuad sequence.
     * @param f The elapsed time.
     * @return The ease factor (between 0 and 1).
     */
    public final float ease(final float f) {
        float t = f;
        // Input 0..1 is doubled so each half covers 0..1 or 1..2. For example, f=0.25 gives t=0.5
        // and returns 0.125.
        if ((t/=0.5f) < 1) return 0.5f*t*t;
		// Shifts the second half back by one. At f=1, t becomes 1 and the result is -0.5*(1*-1-1)
		// = 1.
		t--;
		return -0.5f * ((t)*(t-2) - 1);
    }   
}
