/**
 * Owner of Layoutable2 children that also computes bounds for layout.
 */
public interface ChildContainer {
    public void addChild(Layoutable2 child);

    public void removeChild(Layoutable2 child);

    public BRectangle layoutBounds(BRectangle bounds);
}
