import java.util.ArrayList;
import java.util.Iterator;

/**
 * Horizontal counterpart of ScrollableList: items are laid out left to right in a window as high
 * as the tallest item, spacing pixels apart.
 */
public abstract class HorizontalScrollList extends AbstractItemCarousel {
    protected int spacing;
    protected int leadingOffset;
    protected int trailingOffset;

    public HorizontalScrollList(String name, int visibleCount, int spacing, boolean wrap, ArrayList items) {
        super(name, visibleCount, spacing, wrap, items);
        this.spacing = spacing;
    }

    protected final void computeHeight() {
        double nheight = 0.0;
        Iterator iter = children.iterator();
        while (iter.hasNext()) {
            SceneElement ly = (SceneElement)iter.next();
            if (ly.getBackground().height > nheight) {
                nheight = ly.getBackground().height;
            }
        }
        // Only the height is recomputed; an existing window keeps its width.
        if (bounds == null) {
            bounds = new BRectangle(0.0, 0.0, 0.0, nheight);
        } else {
            bounds = new BRectangle(0.0, 0.0, bounds.width, nheight);
        }
    }

    protected final void layoutItems() {
        Iterator iter = children.iterator();
        while (iter.hasNext()) {
            SceneElement ly = (SceneElement)iter.next();
            // Each item is hidden, given y offset 0 and placed at y 0 before onItemAdded sees it.
            ly.setVisible(false);
            ly.setOffset(((Layoutable)ly).getOffsetX(), 0.0f);
            ly.setY(0);
            onItemAdded(ly);
        }
    }

    protected static void positionItem(SceneElement ly, double startX) {
        ly.setX(startX + ((Layoutable)ly).getOffsetX() * ly.getBackground().width);
    }
}
