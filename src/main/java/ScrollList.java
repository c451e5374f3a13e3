import java.util.ArrayList;
import java.util.Iterator;
import java.util.ListIterator;

/**
 * A list shown one page at a time. A page holds up to visibleCount items and always starts at a
 * multiple of visibleCount.
 */
public abstract class ScrollList extends ScrollableList {
    
    

    public ScrollList(String name, ShapeGroup parent, int visibleCount, int itemSpacing, boolean wrap, ArrayList items) {
        super(name, parent, visibleCount, itemSpacing, wrap, items);
    }
    
    /**
     * Perform a paged scroll, positioning the components to the navigational
     * range that contains the id.
     * @param id
     * @param sticky not used
     */
    public final void scrollTo(final int id, boolean sticky) {
        // The crop window and item layout are refreshed before the page is computed and the items
        // are placed.
        updateCropWindow();
        layoutItems();
        int start = resetLayout(id);
        ArrayList onscreen = new ArrayList();
        // The last page may hold fewer than visibleCount items, so the loop also stops at
        // getItemCount().
        for (int i=start; i<start+visibleCount && i<getItemCount(); ++i) {
            onscreen.add(getChild(i));
        }
        // Height is startPadding, then the item heights with itemSpacing only between items, then
        // endPadding. For example, paddings of 10 and 10, two items of 40 and spacing 5 give
        // 10+40+5+40+10 = 105.
        double offset = startPadding;
        Iterator it = onscreen.iterator();
        Layoutable c;
        while (it.hasNext()) {
            c = (Layoutable)it.next();
            c.setVisible(true);
            ScrollableList.positionItem(c,offset);
            offset += c.getBackground().height;
            if (it.hasNext()) offset += itemSpacing;
        }
        offset += endPadding;
        // IMPORTANT ADJUST THE BOUNDS SIZE TO REFLECT THE LAYOUT ARRANGEMENT
        bounds = new BRectangle(0,0,bounds.width,offset);
        
        this.layout.setIndex(id,false);
        drawItem(id,getForeground());
        // startIndex is stored last. canSelect reads it to tell which indices are on the shown
        // page.
        startIndex = resetLayout(id);
    }
    
    /**
     * Rounds an index down to the first index of its page: with visibleCount 4, id 9 gives 8. A
     * visibleCount of 0 throws ArithmeticException.
     */
    protected final int resetLayout(final int id) {
        return id/visibleCount * visibleCount;
    }
    
    /**
     * Indices on the page starting at startIndex return false; every other index returns true.
     */
    protected final boolean canSelect(final int index) {
        if (index >= startIndex && index < startIndex + visibleCount) return false;
        return true;
    }
    
    
    /**
     * Perform a paged scroll, sliding the current items out and the items
     * of the next page in, while the panel is resized to the new page.
     * 
     * @param current 
     * @param next
     */
    protected final void scrollItems(int current, int next) {
        // load next items, then hide current items
        int start = resetLayout(next);
        ArrayList onscreen = new ArrayList();
        for (int i=start; i<start+visibleCount && i<getItemCount(); ++i) {
            onscreen.add(getChild(i));
        }
        // The incoming page is laid out below the current one, starting one border height plus
        // startPadding and itemSpacing down, so it begins outside the shown area.
        double offset = getBorder().height + startPadding + itemSpacing;
                Iterator it = onscreen.iterator();
        Layoutable c;
        while (it.hasNext()) {
            c = (Layoutable)it.next();
            c.setVisible(true);
            ScrollableList.positionItem(c,offset);
            offset += c.getBackground().height;
            if (it.hasNext()) offset += itemSpacing;
        }
        offset += endPadding;
        
        
        // prep the current list for removal
        ArrayList dead = new ArrayList();
        start = resetLayout(current);
        for (int i=start; i<start+visibleCount && i<getItemCount(); ++i) {
            dead.add(getChild(i));
        }
        
        
        Animation parent = new Animation(null);
        
        Animation panelAnimation = new Animation(null);
        Animation menuAnimation = new Animation(null);
        menuAnimation.setBlocking(false);
        // Old and new items move up together by the panel height plus one itemSpacing, so the new
        // page slides into the place of the old one.
        menuAnimation.addScript( new MoveByAnimation(0,(int)-bounds.height - itemSpacing,durationMs,easing));
        Iterator tor = dead.iterator();
        while (tor.hasNext()) {
            menuAnimation.addActor((Layoutable)tor.next());
        }
        tor = onscreen.iterator();
        while (tor.hasNext()) {
            menuAnimation.addActor((Layoutable)tor.next());
        }
        
        
        double width = bounds.width;
        double height = bounds.height;
        // Removing the panel height and the extra itemSpacing leaves the extent of the new page
        // alone. When the border height equals bounds.height, this is the same total scrollTo
        // computes.
        offset -= height; // adjust the offset by the negative height shift
        offset -= itemSpacing;
        BRectangle source = bounds;
        BRectangle target = new BRectangle(0,0,width, offset);
        
        panelAnimation.addScript( new PathAnimation(source,target,durationMs,easing));
        panelAnimation.addActor(this);
        
        parent.addSubAnimation(panelAnimation);
        parent.addSubAnimation(menuAnimation);
        
        // run() is called in both cases; only the stop request differs when animation is off.
        if (!loopEnabled) parent.requestStop();
        parent.run();
        
        
        // cleanup the old menu components
        Layoutable c2;
        // Outgoing items are hidden only after run(), so they take part in the slide.
        it = dead.iterator();
        while (it.hasNext()) {
            c2 = (Layoutable)it.next();
            c2.setVisible(false);
            onItemAdded(c2);
        }
        
        
        startIndex = resetLayout(next);
    }
    
    
    
    /**
     * Perform a paged scroll in the opposite direction, sliding the current
     * items out and the items of the next page in, while the panel is
     * resized to the new page.
     * 
     * @param current 
     * @param next
     */
    protected final void scrollItemsReverse(int current, int next) {
        // load next items, then hide current items
        int start = resetLayout(next);
        ArrayList onscreen = new ArrayList();
        for (int i=start; i<start+visibleCount && i<getItemCount(); ++i) {
            onscreen.add(getChild(i));
        }
        // The incoming page is built upward from above the top edge, last item first, so offsets
        // go negative. For example, endPadding 10, spacing 5, two items of 40 and startPadding 10
        // end at -110.
        double offset = -endPadding - itemSpacing;
        ListIterator it = onscreen.listIterator(onscreen.size());
        Layoutable c;
        while (it.hasPrevious()) {
            c = (Layoutable)it.previous();
            // The height is subtracted before positioning so that the offset is the item's top
            // edge.
            offset -= c.getBackground().height;
            
            c.setVisible(true);
            ScrollableList.positionItem(c,offset);
            if (it.hasPrevious()) offset -= itemSpacing;
        }
        offset -= startPadding;
        
        
        // prep the current list for removal
        ArrayList dead = new ArrayList();
        start = resetLayout(current);
        for (int i=start; i<start+visibleCount && i<getItemCount(); ++i) {
            dead.add(getChild(i));
        }
        
        
        Animation parent = new Animation(null);
        
        Animation panelAnimation = new Animation(null);
        Animation menuAnimation = new Animation(null);
        menuAnimation.setBlocking(false);
        // Moving by the negated offset (110 in the example) brings the new page down into view
        // while the old one moves below.
        menuAnimation.addScript( new MoveByAnimation(0,(int)-offset,durationMs,easing));
        Iterator tor = dead.iterator();
        while (tor.hasNext()) {
            menuAnimation.addActor((Layoutable)tor.next());
        }
        tor = onscreen.iterator();
        while (tor.hasNext()) {
            menuAnimation.addActor((Layoutable)tor.next());
        }
        
        
        double width = bounds.width;
        // The target height is the laid-out extent minus the leading itemSpacing. The example
        // gives 110 - 5 = 105, matching scrollTo.
        offset = -offset;
        offset -= itemSpacing;
        BRectangle source = bounds;
        BRectangle target = new BRectangle(0,0,width, offset);
        
        panelAnimation.addScript( new PathAnimation(source,target,durationMs,easing));
        panelAnimation.addActor(this);
        
        parent.addSubAnimation(panelAnimation);
        parent.addSubAnimation(menuAnimation);
        
        if (!loopEnabled) parent.requestStop();
        parent.run();
        
        
        // cleanup the old menu components
        Layoutable c2;
        tor = dead.iterator();
        while (tor.hasNext()) {
            c2 = (Layoutable)tor.next();
            c2.setVisible(false);
            onItemAdded(c2);
        }
        
        
        startIndex = resetLayout(next);
    }
    
    /**
     * Nothing happens without arrows. When every item fits on one page, the arrows are hidden.
     */
    protected final void drawItem(final int id, final BRectangle viewport) {
        if (listener == null) return;
        
        if (getItemCount() <= visibleCount) {
            Logger.log("SCROLLLIST: HIDE ARROWS");
            listener.hide();
            return;
        }
        
        
        Logger.log("Setting arrows");
        // set the arrow states
        if (resetLayout(id) == 0) listener.swapToSecondary();
        else if (resetLayout(id) + visibleCount >= getItemCount()) listener.swapToPrimary();
        else listener.show();
    }
    
}
