/**
 * A TimedScript that moves SceneElement and Displayable actors by a fixed offset.
 */
public final class MoveByAnimation extends TimedScript {

    private int dx, dy;
    
    /**
     * Creates an animation that moves by (dx, dy) with a timer of lenInMs
     * milliseconds.
     * @param dx The amount (in native units) to move on the x axis.
     * @param dy The amount (in native units) to move on the y axis.
     * @param lenInMs The amount of time in milliseconds to complete the animation.
     * @param easing The easing strategy to use for the animation.
     */
    public MoveByAnimation(final int dx, final int dy, final long lenInMs,
            final Easing easing) {
        super(lenInMs, easing);
        this.dx = dx;
        this.dy = dy;
    }
    
    /**
     * Creates an animation that moves by (dx, dy) with a timer of lenInMs
     * milliseconds and the default easing.
     * @param dx The amount (in native units) to move on the x axis.
     * @param dy The amount (in native units) to move on the y axis.
     * @param lenInMs The amount of time in milliseconds to complete the animation.
     */
    public MoveByAnimation(final int dx, final int dy, final long lenInMs) {
        super(lenInMs);
        this.dx = dx;
        this.dy = dy;
    }

    /**
     * Moves by the change in progress times (dx, dy), not to an absolute point. Over a full 0..1
     * run the total move is (dx, dy); progress 0.25 to 0.5 with dx 40 moves 10.
     */
    protected final void applyProgress(final float oldT, final float currentT, 
            final Object actor, final Class type, final Display d) {
        if (type == SceneElement.class) {
            final SceneElement animatable = (SceneElement) actor;
            // Equal progress values would move 0, so that case is skipped.
            if (oldT != currentT) {
                final double delta = (currentT - oldT);
                final double x = animatable.getX() + (delta * this.dx);
                final double y = animatable.getY() + (delta * this.dy);

                // setPosition must stay between the add and remove calls; the actor is registered
                // with the Display only while it moves.
                d.addDisplayable(animatable);
                
                animatable.setPosition(x, y);

                d.removeDisplayable(animatable);
            }
        } else if (type == Displayable.class) {
            final Displayable animatable = (Displayable) actor;
            if (oldT != currentT) {
                final double delta = (currentT - oldT);
                final double x = animatable.getX() + (delta * this.dx);
                final double y = animatable.getY() + (delta * this.dy);
                
                d.addAnimated(animatable);

                animatable.setPosition(x, y);

                d.removeAnimated(animatable);
            }
        }
    }
}
