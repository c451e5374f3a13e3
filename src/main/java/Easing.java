/**
 * An interface used when calculating elapsed time.
 * The easing allows for the change in values during an animation to change at 
 * different frequencies in order to give the effect of acceleration and deceleration.
 */
public interface Easing {
    /**
     * Performs the ease calculation. The value passed in should be a raw elapsed 
     * time factor. The calculated value is returned.
     * @param f The normalized elapsed time.
     * @return The normalized eased elapsed time.
     */
    float ease(float f);
}
