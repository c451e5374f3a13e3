/**
 * Animates the scale or size of a SceneElement or Displayable actor, either between two fixed values or
 * from its current value to a target.
 */
public final class ScaleScript extends TimedScript {
    private double startScale;
    private double scaleDelta;
    private boolean relative = false;
    private int axis = 0;

    /**
     * Construct a new ScaleScript to animate a change in scale between two
     * scale values.
     *
     * @param scaleStart The starting value.
     * @param scaleEnd The ending value.
     * @param duration The duration of the animation in milliseconds.
     */
    public ScaleScript(final double scaleStart, final double scaleEnd,
                         final long duration, final Easing easing) {
        super(duration, easing);
        // Negative scales are rejected at both ends.
        if (scaleStart < 0.0) {
            throw new IllegalArgumentException("Scale values cannot be less than 0");
        }
        if (scaleEnd < 0.0) {
            throw new IllegalArgumentException("Scale values cannot be less than 0");
        }
        startScale = scaleStart;
        // For the relative constructors start is 0, so scaleDelta holds the target itself.
        scaleDelta = scaleEnd - scaleStart;        
    }

    /**
     * Construct a new ScaleScript to animate a change in scale between two
     * scale values.
     *
     * @param scaleStart The starting value.
     * @param scaleEnd The ending value.
     * @param duration The duration of the animation in milliseconds.
     */
     public ScaleScript(final double scaleStart, final double scaleEnd,
                         final long duration) {
         this (scaleStart, scaleEnd, duration, null);
     }

    /**
     * Construct a new ScaleScript that scales relative to the actor's
     * current scale towards the value given.
     *
     * @param scaleEnd The scale to end at.
     * @param duration The duration of the animation in milliseconds.
     */
    public ScaleScript(final double scaleEnd, final long duration, final Easing easing) {
        this (0.0, scaleEnd, duration, easing);
        // Set after delegation, so the four-argument constructor's validation still applies.
        relative = true;
    }

    /**
     * Construct a new ScaleScript that scales relative to the actor's
     * current scale towards the value given.
     *
     * @param scaleEnd The scale to end at.
     * @param duration The duration of the animation in milliseconds.
     */
    public ScaleScript(final double scaleEnd, final long duration) {
        this (scaleEnd, duration, null);
    }

    protected final void applyProgress(final float oldT,
                                    final float currentT,
                                    final Object actor,
                                    final Class actorClass_,
                                    final Display animatingBuffer) {
        // Relative mode reads the current value each frame and moves it towards scaleDelta with
        // interpolateRange, landing exactly on the target once currentT reaches 1.
        if (relative) {
            double newValue;
            double newHeight;

            // Dispatch compares against the class recorded by Animation.addActor or addDisplayableActor;
            // any other class leaves the actor untouched.
            if (actorClass_ == SceneElement.class) {
                SceneElement ly = (SceneElement)actor;
                double width = ly.getScaleX();
                double height = ly.getScaleY();
                // The actor is registered with the buffer only while it changes and is removed
                // afterwards.
                animatingBuffer.addDisplayable(ly);
                
                // Axis 1 changes width only, 2 height only, anything else both.
                switch (axis) {
                case 1:
                    newValue = interpolateRange(width, scaleDelta, oldT, currentT);
                    ly.setScaleX(newValue);
                    break;
                case 2:
                    newValue = interpolateRange(height, scaleDelta, oldT, currentT);
                    ly.setScaleY(newValue);
                    break;
                default:
                    newValue = interpolateRange(width, scaleDelta, oldT, currentT);
                    newHeight = interpolateRange(height, scaleDelta, oldT, currentT);
                    ly.setScale(newValue, newHeight);
                    break;
                }
                animatingBuffer.removeDisplayable(ly);
                return;
            } 
            if (actorClass_ == Displayable.class) {
                Displayable cur = (Displayable)actor;
                double width = cur.getScaleX();
                double height = cur.getScaleY();
                // Displayables are registered with addAnimated rather than addDisplayable.
                animatingBuffer.addAnimated(cur);
                
                switch (axis) {
                case 1:
                    newValue = interpolateRange(width, scaleDelta, oldT, currentT);
                    cur.setScaleX(newValue);
                    break;
                case 2:
                    newValue = interpolateRange(height, scaleDelta, oldT, currentT);
                    cur.setScaleY(newValue);
                    break;
                default:
                    newValue = interpolateRange(width, scaleDelta, oldT, currentT);
                    newHeight = interpolateRange(height, scaleDelta, oldT, currentT);
                    cur.setScale(newValue, newHeight);
                    break;
                }
                animatingBuffer.removeAnimated(cur);
                return;
            }
        } else {
            // Absolute mode uses only currentT. Example: 1.0 to 2.0 at currentT 0.25 gives 1.25.
            double newScale = startScale + (scaleDelta * currentT);
            
            if (actorClass_ == SceneElement.class) {
                SceneElement ly = (SceneElement)actor;
                animatingBuffer.addDisplayable(ly);
                
                switch (axis) {
                case 1:
                    ly.setScaleX(newScale);
                    break;
                case 2:
                    ly.setScaleY(newScale);
                    break;
                default:
                    ly.setScale(newScale, newScale);
                    break;
                }
                animatingBuffer.removeDisplayable(ly);
                return;
            }
            if (actorClass_ == Displayable.class) {
                Displayable cur = (Displayable)actor;
                animatingBuffer.addAnimated(cur);
                
                switch (axis) {
                case 1:
                    cur.setScaleX(newScale);
                    break;
                case 2:
                    cur.setScaleY(newScale);
                    break;
                default:
                    cur.setScale(newScale, newScale);
                    break;
                }
                animatingBuffer.removeAnimated(cur);
                return;
            }
        }
    }
    /**
     * Sets the axis on which this ScaleScript acts
     *
     * @param axis 1 to scale only the width, 2 to scale only the height,
     * any other value to scale both
     */
    public final void setAxis(int axis) {
        // Takes effect from the next applyProgress; values other than 1 and 2 scale both.
        this.axis = axis;
    }
}
