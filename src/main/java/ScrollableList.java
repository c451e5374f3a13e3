import java.util.ArrayList;
import java.util.Iterator;

public abstract class ScrollableList extends AbstractItemCarousel {
    private int scrollIndex = 0;
    protected int itemSpacing, startPadding, endPadding;
    private double fixedWidth = -1;

    public ScrollableList(String name, ShapeGroup parent, int visibleCount, int itemSpacing, boolean wrap, ArrayList items) {
        super(name, parent, visibleCount, itemSpacing, wrap, items);
        this.itemSpacing = itemSpacing;
    }

    protected final void layoutItems() {
        // updateCropWindow must have run first, since it creates bounds.
        if (bounds == null) {
            throw new RuntimeException("Cannot initialize list components "
                    + "because scroll window crop has not been initialized.");
        }

        Iterator iter = children.iterator();
        while (iter.hasNext()) {
            SceneElement ly = (SceneElement)iter.next();
            // Each item is hidden, given x offset 0 and placed at x 0 before onItemAdded sees it.
            ly.setVisible(false);
            ly.setOffset(0.0f, ly.getOffsetY());
            ly.setX(0);
            onItemAdded(ly);
        }
    }

    protected final void updateCropWindow() {
        double nwidth = 0.0;

        // without a fixed width the crop is as wide as the widest item
        if (fixedWidth == -1) {
            // An empty list gives a crop width of 0.
            Iterator iter = children.iterator();
            while (iter.hasNext()) {
                SceneElement ly = (SceneElement)iter.next();
                double width = ly.getBackground().width;
                if (ly.getBackground().width > nwidth) {
                    nwidth = width;
                }
            }
        } else {
            nwidth = fixedWidth;
        }

        if (bounds == null) {
            bounds = new BRectangle(0.0, 0.0, nwidth, 0.0);
        } else {
            // Only the width is recomputed; an existing crop keeps its height.
            bounds = new BRectangle(0.0, 0.0, nwidth, bounds.height);
        }
    }

    protected static void positionItem(SceneElement ly, double startY) {
        // Example: startY 100, offset y 0.5 and height 40 place the item at 120.
        ly.setY( startY + ly.getOffsetY() * ly.getBackground().height );
    }

}
