/*
 * Moves a highlight bar and a flare onto whichever list item gets focus, and fades the host group
 * that holds them in and out. The scroll callbacks either scroll the list and then refocus, or,
 * when the new index cannot be selected, only move the highlight with an animation. layoutFlare
 * derives the bar scale and the flare and bar positions from the item's size. The bar and flare
 * sprites come from the host's first two children, so setHost must run before any focus callback.
 * The fade animations and the named "animPulse" resource are reused, clearing their old actors
 * each time.
 */
import java.util.ArrayList;

/**
 * A ScrollList that brings a selected item
 * into focus by moving a highlight bar and a flare to the item.
 */
public final class FocusHighlight extends ScrollList {
    
    /**
     * Holds the bar and flare sprites; the field is assigned only through setHost, not by the
     * constructor.
     */
    private ShapeGroup host;

    /**
     * movingSprite is the host's child 0 (the bar) and flareSprite is child 1.
     */
    private PlacedElement flareSprite, movingSprite;

    private Animation highlightAnim, colorBarScaleAnim, 
        colorBarMoveAnim, flareMoveAnim, focusInAnim, focusOutAnim;
    
    public FocusHighlight(final String sid, final ShapeGroup host, int columns, int rows, 
            final boolean su, final ArrayList children) {
        super(sid, host, columns, rows, true, children);
        
        // Derive the animation ids from the list id.
        this.highlightAnim = new Animation(sid + "animHighlight");
        // The three animations below become sub-animations of highlightAnim, so one run() moves
        // the bar scale, the bar position and the flare together.
        this.colorBarScaleAnim = new Animation(sid + "animColorBarScale");
        this.colorBarMoveAnim = new Animation(sid + "animColorBarMove");
        this.flareMoveAnim = new Animation(sid + "animFlareMove");
        
        // Run the bar and flare animations together.
        this.highlightAnim.addSubAnimation(colorBarScaleAnim);
        this.highlightAnim.addSubAnimation(colorBarMoveAnim);
        this.highlightAnim.addSubAnimation(flareMoveAnim);            
        
        // Fade-in and fade-out each last 150 ms, the same duration as the highlight tweens.
        this.focusInAnim = new Animation(sid + "animFocusIn");
        this.focusInAnim.addScript(new AlphaTransition(1, 150));
        
        this.focusOutAnim = new Animation(sid + "animFocusOut");
        this.focusOutAnim.addScript(new AlphaTransition(0, 150));
    }
    
    public final void setHost(final ShapeGroup host) {
        this.host = host;
        // The casts need the host's first two children to be PlacedElements, in bar-then-flare
        // order.
        movingSprite = (PlacedElement)this.host.getChild(0);
        flareSprite = (PlacedElement)this.host.getChild(1);
    }
    
    public final void onItemUnfocused(final SceneElement o) {
        final Animation pulse = (Animation)Resource.getResource("animPulse");
        // The shared pulse is stopped before the item dims, so it does not keep animating an
        // unfocused item.
        pulse.stop(false);
        
        o.changeAlpha(0.5f);
        
        focusOutAnim.removeAllActors();
        this.focusOutAnim.addActor(this.host);
        // Hiding the host and restoring its alpha to 1 take effect right after the fade-out
        // starts.
        this.focusOutAnim.run();
        
        this.host.setVisible(false);

        this.host.setAlpha(1.0f);
    }
    
    public final void onItemFocused(final SceneElement o) {
        // An item at full alpha is already focused, so refocusing it would rerun the fade and
        // pulse for nothing.
        if (o.getAlpha() == 1.0f) {
            return;
        }
        
        // Remove previous actors from the fade-in animation.
        this.focusInAnim.removeAllActors();        
        // The host starts at alpha 0 so the fade-in animates from invisible to visible.
        this.host.setAlpha(0.0f);
        
        // Layout at new position.
        final ArrayList al = this.layoutFlare(o, false);
        
        // Repaints the regions of both the item and the host gathered by layoutFlare.
        Display.getInstance().repaintRegions(al);
        
        this.focusInAnim.addActor(host);
        this.focusInAnim.run();
        
        o.changeAlpha(1.0f);
        
        // Pulse the item.
        final Animation pulse = (Animation)Resource.getResource("animPulse");
        
        pulse.stop(false);
        
        // The pulse is restarted on the flare only, after it has been moved to the new item.
        pulse.startSingle(this.flareSprite);
        
        pulse.begin();
    }

    public final void onItemAdded(final SceneElement o) {
        // New items start half transparent, and the highlight stays hidden until something gets
        // focus.
        o.setAlpha(0.5f);
        
        host.setVisible(false);
    }
    
    protected final void onItemRemoved(final SceneElement o) {
        o.setAlpha(1.0f);
        
        layoutFlare(o, false);
    }

    public final void onRangeChanged(final int oldFirst, final int newFirst) {
        // The sound plays on every range change, whether or not the list scrolls.
        GalleryManager.soundSelect.play();
                            
        final SceneElement oldItem = this.getChild(oldFirst);
        final SceneElement newItem = this.getChild(newFirst);

        // When the new index can be selected, the list scrolls: unfocus, shift the items one way
        // or the other by direction, scroll, then focus.
        if (this.canSelect(newFirst)) {
            // We can scroll so hide the host.
            this.onItemUnfocused(oldItem);
            
            // Reset layout region for animation.
            if (this.direction == 1) {
                this.scrollItemsReverse(oldFirst, newFirst);
            } else {
                this.scrollItems(oldFirst, newFirst);
            }

            this.scrollTo(newFirst, this.loopEnabled);

            this.onItemFocused(newItem);
        } else {
            // Otherwise nothing scrolls; the highlight slides to the new item with an animation
            // and the pulse moves with it.
            final Animation pulse = (Animation)Resource.getResource("animPulse");
            
            pulse.stop(false);
           
            oldItem.changeAlpha(0.5f);
            
            this.layoutFlare(newItem, true);            
            
            newItem.changeAlpha(1.0f);
            
            pulse.startSingle(this.flareSprite);
            pulse.begin();            
        }        
    }
    
    // Lays out the flare and colorbar.
    private ArrayList layoutFlare(final SceneElement o, final boolean animate) {
        // Make it visible.
        this.host.setVisible(true);
        
        final ArrayList al = new ArrayList();
        
        o.collectChildren(al);
        this.host.collectChildren(al);
        
        // The bar's unscaled height is read by setting scaleY to 1 for a moment and then putting
        // the old scale back.
        final double baseBarHeight = movingSprite.getScaleY();
        
        movingSprite.setScaleY(1.0);
        final double baseHeight = movingSprite.getBackground().height;
        
        movingSprite.setScaleY(baseBarHeight);
        
        final double factor = 1.65;
        final double oheight = o.getBackground().height;
        
        final double oy = o.getForeground().y;
        final double yOffset = 10;
        // height is a scale factor for the bar: an item 40 high with a base bar height of 20 gives
        // (40 / 20) * 1.65 = 3.3, and the bar starts 33 above the item's top.
        final double height = (oheight / baseHeight) * factor;
        final double barY = oy - (height * yOffset);
        
        final double flareSprite_baseHeight = 200;
        // The flare is centred vertically on the item using a fixed height of 200: an item at y
        // 100 and 40 high gives 120 - 100 = 20.
        final double flareY = (oy + (oheight/2)) - (flareSprite_baseHeight / 2);

        if (!animate) {
            // Set flare position.
            this.flareSprite.setPosition(5, flareY);
            
            // Set box height/position.
            this.movingSprite.setScaleY(height);
            // Without animation the bar is placed at x 0, while the tween in the animated branch
            // moves it to x 5.
            this.movingSprite.setPosition(0, barY);
            
            // Collect children for paint
            this.host.collectChildren(al);
        } else {
            // Each tween's actors and scripts are cleared first, so repeated moves do not pile up
            // scripts on the shared animations.
            this.flareMoveAnim.removeAllActors();
            this.flareMoveAnim.clearScripts();
            this.flareMoveAnim.addActor(this.flareSprite);
            this.flareMoveAnim.addScript(
                    new PositionTween(5, (int)flareY, 150, Transitions.cubicOut));
            
            this.colorBarScaleAnim.removeAllActors();
            this.colorBarScaleAnim.clearScripts();
            this.colorBarScaleAnim.addActor(this.movingSprite);
            
            final ScaleScript scaler = new ScaleScript(this.movingSprite.getScaleY(), 
                        height, 150, Transitions.cubicOut);
            // Axis 2 is passed so that the scaler works only on the axis this method sets, scaleY.
            scaler.setAxis(2);
            this.colorBarScaleAnim.addScript(scaler);
            
            this.colorBarMoveAnim.removeAllActors();
            this.colorBarMoveAnim.clearScripts();
            this.colorBarMoveAnim.addActor(this.movingSprite);
            
            // Animation stuff
            this.colorBarMoveAnim.addScript(new PositionTween(5, (int)barY, 
                    150, Transitions.cubicOut));
            
            // One run() plays all three sub-animations together.
            this.highlightAnim.run();
        }
        
        return al;
    }
    
    public final void focusNext() {
        // Does nothing unless getItemCount() exceeds visibleCount.
        if (this.getItemCount() <= this.visibleCount) {
            return;
        }
        
        GalleryManager.soundSelect.play();     
        // Wraps modulo getItemCount(): startIndex 4, visibleCount 3 and getItemCount() 6
        // give 7 % 6 = 1.
        layout.setIndex(resetLayout((this.startIndex + this.visibleCount) % this.getItemCount()), true);
    }
    
    public final void focusPrevious() {
    
        if (this.getItemCount() <= this.visibleCount) {
            return;
        }
        
        GalleryManager.soundSelect.play();
        // Adding getItemCount() keeps the value non-negative: position 0 with 6 gives (0-1+6) %
        // 6 = 5.
        layout.setIndex(resetLayout((this.startIndex - 1 + getItemCount()) % this.getItemCount()), true);
    }
    
    protected final Animation createGroup(ArrayList al) {
        return null;
    }
    
    protected final Animation createGroupReversed(ArrayList al) {
        return null;
    }
}
