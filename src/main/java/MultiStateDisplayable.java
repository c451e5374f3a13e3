import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * MultiStateDisplayables package various image states into one
 * Animated construct, of which one state is shown at a time.
 */
public final class MultiStateDisplayable extends DisplayableNode {

	/** Each Animated State of this MultiStateDisplayable */
	private ArrayList states = new ArrayList();
	private int unusedIndex = 0;
	/** Specifies which state of the MultiStateDisplayable we are in */
	private int stateIndex = 0;
		
	/**
	 * Constructs a MultiStateDisplayable from the given states.
	 * @param name Specifies the name of this Displayable.
	 * @param images Specifies the Animated states.
	 * @throws IllegalArgumentException Throws an IllegalAragumentException if
	 * the input is corrupt or invalid.
	 */
	public MultiStateDisplayable(String name, ArrayList images) throws IllegalArgumentException {
		super(name);
		this.setStates(images);
	}

	public final void draw(ScaledGraphics graphics) {
		// A zero scale paints nothing. The method returns before translating, so nothing needs
		// restoring.
		if(this.scaleX == 0 || this.scaleY == 0) return;
		double startX = this.positionX;
		double startY = this.positionY;
		graphics.translateScaled(startX, startY);
		double startScaleX = graphics.getScaleX();
		double startScaleY = graphics.getScaleY();
		graphics.setScale(startScaleX*this.scaleX, startScaleY*this.scaleY);
		Rectangle clipRect = null;
		if(super.crop != null) {
			// The crop is intersected with the current clip, so it can only narrow the clip. The
			// old clip is restored after painting.
			clipRect = graphics.getClipBounds();
			Rectangle newRect = crop.toRectangle();
			if(clipRect != null) {
				newRect = newRect.intersection(clipRect);
				if(newRect == null) {
					graphics.translateScaled(-startX, -startY);
					return;
				}
				graphics.setClipRect(newRect);
			} else {
				graphics.setClipRect(newRect);
			}
		}
		float startAlpha = graphics.getAlpha();
		graphics.setAlpha(startAlpha*this.alpha);
		int index = this.stateIndex;
		// An out-of-range index throws here, including when there are no states.
		if(index < 0 || index > this.states.size()-1) {
			throw new IllegalArgumentException("MultiStateDisplayable:getDisplayable():Index is invalid.");
		}
		((Displayable)this.states.get(index)).draw(graphics);
		// State is restored in reverse order (alpha, clip, scale, translation), leaving the
		// caller's graphics as they were.
		graphics.setAlpha(startAlpha);
		if(super.crop != null) {
			graphics.setClipRect(clipRect);
		}
		graphics.setScale(startScaleX, startScaleY);
		graphics.translateScaled(-startX, -startY);
			
	}

	/**
	 * Calculates the bounds of the current state, cropped, scaled and
	 * offset by this Displayable's position.
	 */
	public final BRectangle getBounds() {
		BRectangle toCrop = ((Displayable)this.states.get(this.stateIndex)).getBounds();
		if(this.crop != null) {
			BRectangle newBound = crop.intersection(toCrop);
			if(newBound == null)
				return null;
			toCrop = newBound;
		}
		// Size is scaled but the offset is not. A 100x50 state at (10,0), scale 2 and position
		// (5,5) gives (15, 5, 200, 100).
		double stateHeight = toCrop.height*this.scaleY;
		double stateWidth = toCrop.width*this.scaleX;
		double curX = this.positionX+toCrop.x;
		double curY = this.positionY+toCrop.y;
		return new BRectangle(curX, curY, stateWidth, stateHeight);
	}
	

	/**
	 * Replaces the states of this DisplayableNode, moving the observers
	 * from the old states to the new ones.
	 */
	private void setStates(ArrayList _states) {
		Iterator iterator = this.states.iterator();
		while(iterator.hasNext()) {
			Iterator oldObservers = this.observers.iterator();
			while(oldObservers.hasNext()) {
				((Displayable)iterator.next()).removeObserver((SceneElement)oldObservers.next());
			}
		}
		// A new list is built, so later changes to the caller's list have no effect. Every current
		// observer is added to each new state.
		this.states = new ArrayList();
		Iterator newStates = _states.iterator();
		Displayable toAdd = null;
		while(newStates.hasNext()) {
			toAdd = (Displayable)newStates.next();
			states.add(toAdd);
			Iterator newObservers = this.observers.iterator();
			while(newObservers.hasNext()) {
				toAdd.addObserver((SceneElement)newObservers.next());
			}
		}
	}

	/**
	 * Returns the state index of this MultiState Displayable.
	 */
	public final int getState() {
		return this.stateIndex;
	}
	
	/**
	 * Returns the number of states that this MultiStateDisplayable contains.
	 */
	public final int getStateCount() {
		return this.states.size();
	}

	/**
	 * Sets the state index of this MultiState Displayable.
	 * @param i The index to change to.
	 * @throws IllegalArgumentException Throws an IllegalArgumentException if
	 * state Index i is invalid.
	 */
	public final void setState(int i) {
		// Changes the index without repainting. FrameAnimation brackets this call with addAnimated
		// and removeAnimated.
		if(i<0 || i>this.states.size()-1) {
			throw new IllegalArgumentException("MultiStateDisplayable:setState():Index is invalid.");
		}
		this.stateIndex = i;
	}

	/**
	 * Changes the state of a MultiStateDisplayable and repaints
	 * it appropriately.
	 * @param i The index to change to.
	 */
	public final void changeState(int i) {
		if(i<0 || i>this.states.size()-1) {
			throw new IllegalArgumentException("MultiStateDisplayable:changeState():Index is invalid.");
		}
		// Observer bounds are collected before and after the change, so both the old and the new
		// state areas repaint. beginFrame and endFrame keep this apart from an animation frame.
		// Requires an initialized Display.
		Display myDisplay = Display.getInstance();
		myDisplay.beginFrame();
		ArrayList myList = new ArrayList();
		Iterator iterator = this.observers.iterator();
		while(iterator.hasNext()) 
			((SceneElement)iterator.next()).layoutChildren(myList);
		this.stateIndex = i;
		iterator = this.observers.iterator();
		while(iterator.hasNext()) 
			((SceneElement)iterator.next()).layoutChildren(myList);		
		myDisplay.repaintRegions(myList);
		myDisplay.endFrame();
	}
	
	/**
	 * Observers are passed to every state, so a change in any state reaches them.
	 */
	public final void addObserver(SceneElement toAdd) {
		super.addObserver(toAdd);
		Iterator iterator = this.states.iterator();
		while(iterator.hasNext()) {
			((Displayable)iterator.next()).addObserver(toAdd);
		}
	}
	
	public final void removeObserver(SceneElement toRemove) {
		super.removeObserver(toRemove);
		Iterator iterator = this.states.iterator();
		while(iterator.hasNext()) {
			((Displayable)iterator.next()).removeObserver(toRemove);
		}
	}
}
