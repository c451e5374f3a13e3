/*
 * Contract of every node the scene graph places, transforms and paints. Each element links to the
 * ChildContainer holding it: ShapeContainer.addChild detaches it from any previous owner and then
 * sets the link, so an element has one owner at a time.
 */
import java.util.ArrayList;

/**
 * A placed element of the scene graph: an item, a group or the Display.
 */
public interface SceneElement {
    public ChildContainer getOwner();

    /**
     * Called by ShapeContainer.addChild once the child is in its list.
     */
    public void setOwner(ChildContainer owner);

    public void refresh();

    public void reset();

    public double getX();

    public double getY();

    public void setX(double x);

    public void setY(double y);

    public void setPosition(double x, double y);

    public float getAlpha();

    public void setAlpha(float a);

    public void changeAlpha(float a);

    public boolean isVisible();

    public void setVisible(boolean b);

    public void setEnabled(boolean b);

    public void setScale(double sx, double sy);

    public double getScaleX();

    public double getScaleY();

    public void setScaleX(double sx);

    public void setScaleY(double sy);

    public void changeScale(double sx, double sy);

    public BRectangle getBorder();

    public void setBorder(BRectangle b);

    public void changeBorder(BRectangle b);

    public float getOffsetY();

    /**
     * Anchor as fractions of the element's size: MenuImageFlow passes (0.5, 0) so its frames grow
     * evenly to both sides.
     */
    public void setOffset(float x, float y);

    public void paint(ScaledGraphics g);

    public BRectangle getBackground();

    public BRectangle getForeground();

    public ArrayList layoutChildren(ArrayList list);

    public ArrayList collectChildren(ArrayList list);
}
