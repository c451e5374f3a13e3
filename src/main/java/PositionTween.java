/**
 * A layout tween with a start and ending position.
 */
public final class PositionTween extends TimedScript
{
    /** The original horizontal position of the target.   */
    private int startX;
    
    /** The original vertical position of the target.     */
    private int startY;
    
    /** The horizontal size of this tween.                */
    private int offsetX;
    
    /** The vertical size of this tween.                  */
    private int offsetY;
    
    /** Flag value indicating the size is absolute.       */
    private boolean absolute;
    
    /**
     * Constructs a new absolute PositionTween.
     * @param startX the horizontal left boundary for the target.
     * @param startY the vertical top boundary for the target.
     * @param endX the horizontal right boundary for the target.
     * @param endY the vertical bottom boundary for the target.
     * @param duration the total duration of this tween.
     * @param easing the easing function to apply.
     */
    public PositionTween(int startX, int startY, int endX, int endY, 
            long duration, Easing easing)
    {
        super(duration, easing);
        this.startX = startX;
        this.startY = startY;
        // Stores deltas. Example: start (10,20) and end (110,60) give offsets 100,40, and progress
        // 0.5 places the target at (60,40).
        offsetX = endX - startX;
        offsetY = endY - startY;
        absolute = true;
    }
    
    /**
     * Constructs a new absolute PositionTween.
     * @param startX the horizontal left boundary for the target.
     * @param startY the vertical top boundary for the target.
     * @param endX the horizontal right boundary for the target.
     * @param endY the vertical bottom boundary for the target.
     * @param duration the total duration of this tween.
     */
    public PositionTween(int startX, int startY, int endX, int endY, 
            long duration)
    {
        super(duration);
        this.startX = startX;
        this.startY = startY;
        offsetX = endX - startX;
        offsetY = endY - startY;
        absolute = true;
    }
    
    /**
     * Constructs a new relative PositionTween.
     * @param x the relative horizontal position tween value.
     * @param y the relative vertical position tween value.
     * @param duration the total duration of this tween.
     * @param easing the easing function to apply.
     */
    public PositionTween(int x, int y, long duration, Easing easing)
    {
        super(duration, easing);
        // Relative tweens move from wherever the target is toward (offsetX, offsetY) as the end
        // position.
        startX = 0;
        startY = 0;
        offsetX = x;
        offsetY = y;
        absolute = false;
    }
    
    /**
     * Constructs a new relative PositionTween.
     * @param x the relative horizontal position tween value.
     * @param y the relative vertical position tween value.
     * @param duration the total duration of this tween.
     */
    public PositionTween(int x, int y, long duration)
    {
        super(duration);
        startX = 0;
        startY = 0;
        offsetX = x;
        offsetY = y;
        absolute = false;
    }
    
    /**
     * Applies the progress values between 0 and 1.
     * @param previous the previous progress value.
     * @param current the current progress value.
     * @param target the target of this tween.
     * @param targetClass the class of the target.
     * @param display the display to update.
     */
    protected final void applyProgress(float previous, float current, 
            Object target, Class targetClass, Display display)
    {
        // An exact class match; subclasses do not match.
        if (targetClass == SceneElement.class)
        {
            SceneElement displayable = (SceneElement)target;
            // The target is added to the display only while its position is set.
            display.addDisplayable(displayable);
            double x;
            double y;
            if (absolute)
            {
                x = startX + current * offsetX;
                y = startY + current * offsetY;
            }
            else
            {
                // Unchanged progress moves nothing.
                if (previous == current)
                {
                    display.removeDisplayable(displayable);
                    return;
                }
                // At 1 the target snaps to the end, which also avoids dividing by zero when
                // previous is 1.
                if (previous == 1 || current == 1)
                {
                    x = offsetX;
                    y = offsetY;
                }
                else
                {
                    // Covers the same share of the remaining distance as the share of remaining
                    // time that passed. Example: x=50 at 0.5 toward 100, then current 0.75 gives
                    // progress 0.5 and x=75, a straight path.
                    double progress = (current - previous) / (1.0 - previous);
                    x = displayable.getX();
                    x += (offsetX - x) * progress;
                    y = displayable.getY();
                    y += (offsetY - y) * progress;
                }
            }
            displayable.setPosition(x, y);
            display.removeDisplayable(displayable);
            // Returns so that a SceneElement target is not tested against Displayable.
            return;
        }
        // Same rules for Displayable targets; targets of any other class are ignored.
        if (targetClass == Displayable.class)
        {
            Displayable animated = (Displayable)target;
            display.addAnimated(animated);
            double x;
            double y;
            if (absolute)
            {
                x = startX + current * offsetX;
                y = startY + current * offsetY;
            }
            else
            {
                if (previous == current)
                {
                    display.removeAnimated(animated);
                    return;
                }
                if (previous == 1 || current == 1)
                {
                    x = offsetX;
                    y = offsetY;
                }
                else
                {
                    double progress = (current - previous) / (1.0 - previous);
                    x = animated.getX();
                    x += (offsetX - x) * progress;
                    y = animated.getY();
                    y += (offsetY - y) * progress;
                }
            }
            animated.setPosition(x, y);
            display.removeAnimated(animated);
        }
    }
}
