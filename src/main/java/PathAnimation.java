/**
 * Animates a rectangle over a timed script, applying it either to a SceneElement's border or to a
 * Displayable's crop. With a start given, each step interpolates linearly from the start by the
 * precomputed difference. Without one, each step moves whatever geometry the object currently has
 * toward the target by its share of the remaining progress. Both paths register the object with
 * the Display before the change and unregister it after, and they snap to the exact target once
 * progress reaches 1.
 */
public final class PathAnimation extends TimedScript {

    private BRectangle from;    // Initial geometry, or null
    /**
     * Holds to minus from when a start is given, but the target rectangle itself when from is
     * null; interpolate and blend read it in those two meanings.
     */
    private BRectangle delta;   // Deltas or actual

    /**
     * @param from Bounding box based starting geotetry. Null for last known
     * geometry to destination.
     */

    public PathAnimation(BRectangle from, BRectangle to, long duration, Easing easing) {
        super(duration, easing);
        if (from != null) {
            this.from = new BRectangle(from);
            this.delta = new BRectangle();
            // For example, from x 10 and to x 30 store delta x 20.
            this.delta.x = to.x - from.x;
            this.delta.y = to.y - from.y;
            this.delta.width = to.width - from.width;
            this.delta.height = to.height - from.height;
        } else {
            this.from = null;
            this.delta = new BRectangle(to);
        }
    }

    public PathAnimation(BRectangle from, BRectangle to, long duration) {
        this(from, to, duration, null);
    }

    /**
     * Only SceneElement and Displayable are handled; any other class is left unchanged.
     */
    protected final void applyProgress(float e1, float e2, Object animated, Class animatedClass, Display display) {
        BRectangle geometry;
        if (animatedClass == SceneElement.class) {
            SceneElement sprite = (SceneElement)animated;
            display.addDisplayable (sprite);
            if (from != null) {
                // Progress at or above 1 rebuilds the end as from plus delta, so a value past 1
                // cannot carry the rectangle beyond the target.
                if (e2 >= 1.0f) {
                    geometry = new BRectangle(from);
                    geometry.x += delta.x;
                    geometry.y += delta.y;
                    geometry.width += delta.width;
                    geometry.height += delta.height;
                } else {
                    geometry = interpolate (e2);
                }
            } else {
                if (e1 == e2) {
                    // Check for zero length scripts
                    display.removeDisplayable (sprite);
                    return;
                }
                if (e2 >= 1.0f) {
                    geometry = new BRectangle(delta);
                } else {
                    BRectangle og = sprite.getBorder();
                    // Moves the current border the share (e2 - e1) / (1 - e1) of the remaining
                    // distance; border x 20, target 100, e1 0.2, e2 0.5 gives 50.
                    geometry = blend (og, (e2 - e1) / (1 - e1));
                }
            }
            sprite.setBorder (geometry);
            display.removeDisplayable (sprite);
        } else {
            if (animatedClass == Displayable.class) {
                Displayable displayable = (Displayable)animated;
                // Displayables are bracketed with addAnimated and removeAnimated, the counterparts
                // of the sprite calls, and their crop rather than a border is animated.
                display.addAnimated (displayable);
                if (from != null) {
                    if (e2 >= 1.0f) {
                        geometry = new BRectangle (from);
                        geometry.x += delta.x;
                        geometry.y += delta.y;
                        geometry.width += delta.width;
                        geometry.height += delta.height;
                    } else {
                        geometry = interpolate (e2);
                    }
                } else {
                    if (e1 == e2) {
                        // Check for zero length scripts
                        display.removeAnimated (displayable);
                        return;
                    }
                    if (e2 >= 1.0f) {
                        geometry = new BRectangle (delta);
                    } else {
                        // The crop read here may be null; blend then returns the target directly.
                        BRectangle og = displayable.getCrop();
                        geometry = blend (og, (e2 - e1) / (1 - e1));
                    }
                }
                displayable.setCrop (geometry);
                display.removeAnimated (displayable);
            }
        }
    }

    /**
     * Gives the linear position at the given progress: from x 10, delta x 20 and progress 0.25
     * give x 15. It is only reached when from is set.
     */
    private BRectangle interpolate (double progress) {
        BRectangle b;
        b = new BRectangle();
        b.x = from.x + delta.x * progress;
        b.y = from.y + delta.y * progress;
        b.width = from.width + delta.width * progress;
        b.height = from.height + delta.height * progress;
        return b;
    }

    /**
     * Moves each field of current toward the target held in delta by the given share; a null
     * current yields a copy of the target, so an unset border or crop jumps straight to the end.
     */
    private BRectangle blend (BRectangle current, double progress) {

        if (current == null) {
            return new BRectangle(delta);
        }
        BRectangle b;
        b = new BRectangle (current);

        b.x += (this.delta.x - current.x) * progress;
        b.y += (this.delta.y - current.y) * progress;
        b.width += (this.delta.width - current.width) * progress;
        b.height += (this.delta.height - current.height) * progress;
        return b;
    }

}
