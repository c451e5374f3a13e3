/*
 * Lays out and scrolls a horizontal list that wraps around: every child index is taken modulo the
 * item count. resetLayout places visibleCount children, starting at a position derived from the
 * focused index and focusOffset, and sizes the bounds to their total width. scrollItems and
 * scrollItemsReverse then shift the row by one cell with animations and update startIndex.
 * startIndex and bounds are shared state across these methods, so resetLayout has to run before
 * any scroll.
 */
import java.util.ArrayList;
import java.util.Iterator;

public abstract class CarouselBase
extends HorizontalScrollList {
    /**
     * Number of positions the focused item sits after the first visible one. indexToPosition uses
     * it to find the first visible child.
     */
    private int focusOffset = 0;

    public CarouselBase(String name, int visibleCount, int spacing, ArrayList items) {
        super(name, visibleCount, spacing, true, items);
    }

    public final void setFocusOffset(int targetOffset) {
        // Throws unless at least two items are visible.
        if (1 >= this.visibleCount) {
            throw new IllegalArgumentException("VFixedFocusBScrollList: Invalid focus index. Out of capacity view.");
        }
        this.focusOffset = 1;
    }

    public void resetLayout(int focusedIndex) {
        // Height and item layout are computed first, so that background widths are ready for the
        // positioning below.
        this.computeHeight();
        this.layoutItems();
        int begin = this.indexToPosition(focusedIndex);
        double leftx = 0.0;
        ArrayList visibleElements = new ArrayList();
        // The indices wrap. With 5 items, begin 3 and visibleCount 4, the children shown are 3, 4,
        // 0 and 1.
        for (int i = 0; i < this.visibleCount; ++i) {
            SceneElement liter = this.getChild((begin + i) % this.getItemCount());
            visibleElements.add(liter);
        }
        // Items are placed from leadingOffset onward, and each one advances the position by its
        // background width.
        double currentPos = leftx + (double)this.leadingOffset;
        Iterator iter = visibleElements.iterator();
        while (iter.hasNext()) {
            SceneElement liter = (SceneElement)iter.next();
            liter.setVisible(true);
            HorizontalScrollList.positionItem(liter, currentPos);
            currentPos += liter.getBackground().width;
            // Spacing is added only between items, never after the last one.
            if (!iter.hasNext()) continue;
            currentPos += (double)this.spacing;
        }
        // The final position plus trailingOffset becomes the width. For example, leading 10, two
        // items of width 100, spacing 20 and trailing 10 give 240.
        currentPos += (double)this.trailingOffset;
        leftx += currentPos;
        this.bounds = new BRectangle(0.0, 0.0, leftx, this.bounds.height);
        // startIndex records the child shown first, and both scroll methods count from it.
        this.startIndex = this.indexToPosition(focusedIndex);
        this.layout.setIndex(focusedIndex, false);
        this.layout.start();
        this.onItemRemoved(this.getChild(focusedIndex));
    }

    public final int indexToPosition(int itemIndex) {
        // The item count is added before the modulo so the result is never negative. For example,
        // item 0 with offset 1 and 6 items gives (0-1+6)%6 = 5. With no items this divides by zero
        // and throws ArithmeticException.
        return (itemIndex - this.focusOffset + this.getItemCount()) % this.getItemCount();
    }

    protected void scrollItems(int previousIndex, int currentIndex) {
        ArrayList affectedChannels = new ArrayList();
        // The child just past the visible window is made visible and placed one spacing beyond the
        // right edge, ready to slide in.
        SceneElement visibleLastLiter = this.getChild((this.startIndex + this.visibleCount) % this.getItemCount());
        visibleLastLiter.setVisible(true);
        HorizontalScrollList.positionItem(visibleLastLiter, this.bounds.width + (double)this.spacing);
        SceneElement beginLiter = this.getChild(this.startIndex);
        affectedChannels.add(beginLiter);
        Animation drawerAnim = new Animation(null);
        Animation pathAnim = new Animation(null);
        Animation moveShownAnim = new Animation(null);
        Animation leftMostAnim = new Animation(null);
        Animation rightMostAnim = new Animation(null);
        moveShownAnim.setBlocking(false);
        // Every shown item moves left by the outgoing first cell's width plus spacing, truncated
        // to int.
        int offset = (int)(-(beginLiter.getBackground().width + (double)this.spacing));
        moveShownAnim.addScript(new MoveByAnimation(offset, 0, this.durationMs, this.easing));
        // The loop starts at 1 because the first item gets its own animation, which also subtracts
        // leadingOffset.
        for (int i = 1; i < this.visibleCount; ++i) {
            SceneElement liter = this.getChild((this.startIndex + i) % this.getItemCount());
            moveShownAnim.addActor(liter);
            affectedChannels.add(liter);
        }
        affectedChannels.add(visibleLastLiter);
        leftMostAnim.setBlocking(false);
        leftMostAnim.addScript(new MoveByAnimation(offset - this.leadingOffset, 0, this.durationMs, this.easing));
        leftMostAnim.addActor(beginLiter);
        rightMostAnim.setBlocking(false);
        // The incoming item gets an extra trailingOffset subtracted, so it lands where the old
        // last cell's trailing edge sat.
        rightMostAnim.addScript(new MoveByAnimation(offset - this.trailingOffset, 0, this.durationMs, this.easing));
        rightMostAnim.addActor(visibleLastLiter);
        // The new width swaps the outgoing width for the incoming one. For example, 240 + 80 - 100
        // = 220. pathAnim animates the container's bounds toward that width.
        double newwidth = this.bounds.width + visibleLastLiter.getBackground().width - beginLiter.getBackground().width;
        pathAnim.addScript(new PathAnimation(this.bounds, new BRectangle(0.0, 0.0, newwidth, this.bounds.height), this.durationMs, this.easing));
        pathAnim.addActor(this);
        drawerAnim.addSubAnimation(pathAnim);
        drawerAnim.addSubAnimation(moveShownAnim);
        drawerAnim.addSubAnimation(leftMostAnim);
        drawerAnim.addSubAnimation(rightMostAnim);
        if (!this.loopEnabled) {
            drawerAnim.requestStop();
        }
        Animation groupAnim;
        // createGroup may return null, in which case no group animation is added.
        if ((groupAnim = this.createGroup(affectedChannels)) != null) {
            groupAnim.setBlocking(false);
            drawerAnim.addSubAnimation(groupAnim);
        }
        drawerAnim.run();
        // Once run returns, the item that slid out is hidden and reported through onItemAdded.
        beginLiter.setVisible(false);
        this.onItemAdded(beginLiter);
        // startIndex advances with wrap-around. With 5 items, 4 becomes 0.
        this.startIndex = (this.startIndex + 1) % this.getItemCount();
    }

    protected void scrollItemsReverse(int previousIndex, int currentIndex) {
        ArrayList affectedChannels = new ArrayList();
        // The item before startIndex wraps, so with startIndex 0 it is the last child. It is
        // placed one cell plus spacing left of the origin, ready to slide in.
        int newbeginIndex = (this.startIndex - 1 + this.getItemCount()) % this.getItemCount();
        SceneElement beginLiter = this.getChild(newbeginIndex);
        double firstCellWidth = beginLiter.getBackground().width;
        beginLiter.setVisible(true);
        HorizontalScrollList.positionItem(beginLiter, -(firstCellWidth + (double)this.spacing));
        affectedChannels.add(beginLiter);
        SceneElement lastLiter = this.getChild((this.startIndex + this.visibleCount - 1) % this.getItemCount());
        double lastCellWidth = lastLiter.getBackground().width;
        Animation drawerAnim = new Animation(null);
        Animation pathAnim = new Animation(null);
        Animation moveShownAnim = new Animation(null);
        Animation leftMostAnim = new Animation(null);
        Animation rightMostAnim = new Animation(null);
        moveShownAnim.setBlocking(false);
        int offset = (int)(firstCellWidth + (double)this.spacing);
        moveShownAnim.addScript(new MoveByAnimation(offset, 0, this.durationMs, this.easing));
        // Every shown item except the last moves right by the incoming width plus spacing. The
        // last one moves further by trailingOffset and then is hidden.
        for (int i = 0; i < this.visibleCount - 1; ++i) {
            SceneElement liter = this.getChild((this.startIndex + i) % this.getItemCount());
            moveShownAnim.addActor(liter);
            affectedChannels.add(liter);
        }
        affectedChannels.add(lastLiter);
        rightMostAnim.setBlocking(false);
        rightMostAnim.addScript(new MoveByAnimation(offset + this.trailingOffset, 0, this.durationMs, this.easing));
        rightMostAnim.addActor(lastLiter);
        leftMostAnim.setBlocking(false);
        leftMostAnim.addScript(new MoveByAnimation(offset + this.leadingOffset, 0, this.durationMs, this.easing));
        leftMostAnim.addActor(beginLiter);
        // The width gains the incoming first cell and loses the outgoing last cell. For example,
        // 240 + 80 - 100 = 220.
        double newwidth = this.bounds.width + firstCellWidth - lastCellWidth;
        pathAnim.addScript(new PathAnimation(this.bounds, new BRectangle(0.0, 0.0, newwidth, this.bounds.height), this.durationMs, this.easing));
        pathAnim.addActor(this);
        drawerAnim.addSubAnimation(pathAnim);
        drawerAnim.addSubAnimation(moveShownAnim);
        drawerAnim.addSubAnimation(rightMostAnim);
        drawerAnim.addSubAnimation(leftMostAnim);
        if (!this.loopEnabled) {
            drawerAnim.requestStop();
        }
        Animation groupAnim;
        if ((groupAnim = this.createGroupReversed(affectedChannels)) != null) {
            groupAnim.setBlocking(false);
            drawerAnim.addSubAnimation(groupAnim);
        }
        drawerAnim.run();
        lastLiter.setVisible(false);
        this.onItemAdded(lastLiter);
        // The incoming item becomes the new first visible child.
        this.startIndex = newbeginIndex;
    }

    protected final boolean canSelect(int index) {
        return true;
    }

    protected final void drawItem(int index, BRectangle rect) {
    }
}
