/**
 * Owner of Layoutable2 children that also computes bounds for layout.
 */
public interface ChildContainer {
    public void addChild(Layoutable2 layoutable2);

    public void removeChild(Layoutable2 layoutable2);

    public BRectangle layoutBounds(BRectangle bRectangle);
}
