/*
 * Shows a sliding window of frames from an ImageFlowBuffer in a carousel of scene items, keeping
 * the current frame in the centre item. resetLayout fills every visible item around a new current
 * frame, while scrollItems and scrollItemsReverse shift the current frame by one and load only the
 * item entering the view. loadFrame waits until the buffer holds a frame, notifying
 * DirectionListeners with onStart and onStop around waits. The grouped animations shrink the item
 * leaving the centre to half scale and grow the arriving one to full scale.
 */
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Iterator;

public final class FrameCarousel extends CarouselBase {
    private ImageFlowBuffer frames;
    private int currentFrame;
    /**
     * Duplicates are rejected by contains, so each listener is notified once per event.
     */
    private ArrayList listeners = new ArrayList();
    private boolean enabled = true;
    
    /**
     * Passed to listeners to mark a batch load rather than a single frame.
     */
    public static int NO_INDEX = -1;
         
    public FrameCarousel(String id, final int body1, final int body2,
                         final ArrayList al, final ImageFlowBuffer frames) {
        super(id, 3, 250, al);
        
        this.frames = frames;
    }
    
    public final void addListener(final DirectionListener dl) {
        if (listeners.contains(dl) == false) {
            listeners.add(dl);
        }
    }
    
    // Blocks until the frame is buffered, then shows it in the item.
    private void loadFrame(final SceneElement o, final int frameIndex) {
        // Each item must be a PlacedElement whose resource is an ImageSprite.
        final PlacedElement pe = (PlacedElement)o;
        final ImageSprite sprite = (ImageSprite)pe.getResource();
        
        NamedImage b = frames.getBuffer(frameIndex);
        boolean loading = false;
        
        // Listeners are notified only when the frame is not yet buffered, and onStop follows only
        // after such a wait.
        if (b == null) {
            loading = true;
            fireFrameBegin(frameIndex);
        }
        
        // Polls every 100 ms and blocks the calling thread until the buffer supplies the frame.
        while (b == null) {
            try {
                Thread.sleep(100);
            } catch (Exception e) {}
            
            b = frames.getBuffer(frameIndex);
        }
        
        if (loading) {
            fireFrameEnd(frameIndex);
        }
        
        // The frame is shown through a fixed source rectangle regardless of the image's own size.
        sprite.setImage(b, new Rectangle(0, 0, 657, 495));
    }
    
    public final void resetLayout(int newIndex) {
        this.currentFrame = newIndex;
        frames.setTargetIndex(currentFrame);
        
        int startLayoutIdx = indexToPosition(0),
            itemCount = getItemCount();
        
        final int fs = frames.getCount();
        // Starts half the window before the current frame, wrapping: current frame 0 with 3
        // visible and 10 frames gives 9, so frames 9, 0 and 1 load.
        final int nextIndex = (currentFrame - (visibleCount / 2) + fs) % fs;

        // One begin/end pair with NO_INDEX surrounds the whole batch, in addition to any per-frame
        // notices from loadFrame.
        fireFrameBegin(NO_INDEX);
        for (int i = 0; i < visibleCount; i++) {
            loadFrame(this.getChild((startLayoutIdx + i) % itemCount), (nextIndex + i) % fs);
        }        
        fireFrameEnd(NO_INDEX);
        
        super.resetLayout(0);
    }
    
    private void fireFrameBegin(int frameIdx) {
        if (enabled == false) return;
        
        for (Iterator i = listeners.iterator(); i.hasNext(); ) {
            final DirectionListener dl = (DirectionListener)i.next();
            dl.onStart(frameIdx);
        }
    }
    
    private void fireFrameEnd(int frameIdx) {
        if (enabled == false) return;
        
        for (Iterator i = listeners.iterator(); i.hasNext(); ) {
            final DirectionListener dl = (DirectionListener)i.next();
            dl.onStop(frameIdx);
        }
    }
    
    protected final void scrollItems(int oldIndex, int newIndex) {
        // Moves one frame forward, wrapping at the buffer count, and tells the buffer the new
        // target.
        this.currentFrame = (currentFrame + 1) % frames.getCount();
        frames.setTargetIndex(currentFrame);
        
        int itemCount = getItemCount();
        
        // The item just after the visible window receives the frame entering on that side.
        final SceneElement lo = getChild(
                (this.startIndex + this.visibleCount) % itemCount);
        
        // Current frame 6 with 3 visible loads frame 7, the one past the new centre.
        final int extraFrame = (currentFrame + (visibleCount / 2)) % frames.getCount();
        
        loadFrame(lo, extraFrame);
        
        super.scrollItems(oldIndex, newIndex);
    }
    
    protected final void scrollItemsReverse(int oldIndex, int newIndex) {
        this.currentFrame = 
            ((currentFrame - 1) + frames.getCount()) % frames.getCount();
        frames.setTargetIndex(currentFrame);
        
        int itemCount = getItemCount();
        
        // The item just before the visible window receives the frame entering on the left.
        final SceneElement lo = getChild((this.startIndex - 1 + itemCount) % itemCount);
        
        // Adding the count keeps the value non-negative: current frame 9 with 3 visible and 10
        // frames gives (9 - 1 + 10) % 10 = 8.
        int preceedingFrame = (currentFrame - (visibleCount / 2)) + frames.getCount();
        preceedingFrame %= frames.getCount();

        loadFrame(lo, preceedingFrame);
        
        super.scrollItemsReverse(oldIndex, newIndex);
    }
    
    protected final void onItemFocused(final SceneElement o) {
    }
    
    protected final void onItemUnfocused(final SceneElement o) {
    
    }
    
    /**
     * Mirrors createGroup: element 2 of the list shrinks and element 1 grows, both over 300 ms.
     */
    protected final Animation createGroupReversed(ArrayList al) {
        final Animation blendAnimation = new Animation(null);
                
        final Animation outAnim = new Animation(null);
        outAnim.addActor((SceneElement)al.get(2));
        outAnim.addScript(new ScaleScript(0.5, 300, Transitions.quadInOut));
        
        final Animation inAnim = new Animation(null);
        inAnim.addActor((SceneElement)al.get(1));
        inAnim.addScript(new ScaleScript(1, 300, Transitions.quadInOut));
                
        blendAnimation.addSubAnimation(outAnim);
        blendAnimation.addSubAnimation(inAnim);
        
        return blendAnimation;
    }
    
    /**
     * Element 1 of the list shrinks to half scale while element 2 grows to full scale, both
     * running together.
     */
    protected final Animation createGroup(ArrayList al) {
        final Animation blendAnimation = new Animation(null);
                
        final Animation outAnim = new Animation(null);
        outAnim.addActor((SceneElement)al.get(1));
        outAnim.addScript(new ScaleScript(0.5, 300, Transitions.quadInOut));
        
        final Animation inAnim = new Animation(null);
        inAnim.addActor((SceneElement)al.get(2));
        inAnim.addScript(new ScaleScript(1, 300, Transitions.quadInOut));
                
        blendAnimation.addSubAnimation(outAnim);
        blendAnimation.addSubAnimation(inAnim);
        
        return blendAnimation;
    }
    
    /**
     * Restores full scale, matching the scale the grow animation ends at.
     */
    protected final void onItemRemoved(final SceneElement o) {
        o.setScale(1.0, 1.0);
    }
    
    /**
     * Added items start at half scale, the scale the shrink animation ends at.
     */
    protected final void onItemAdded(final SceneElement o) {
        o.setScale(0.5, 0.5);
    }
}
