/**
 * Owner of SceneElement children that also computes bounds for layout.
 */
public interface ChildContainer {
    public void addChild(SceneElement child);

    public void removeChild(SceneElement child);

    public BRectangle layoutBounds(BRectangle bounds);
}
