/*
 * Base class for a carousel of scene elements. It hands index stepping to a Navigator and leaves
 * scrolling, drawing and focus effects to subclasses. Items become children of this group, and
 * every add or remove rebuilds the Navigator with the new count. The carousel registers itself as
 * the Navigator's listener. showNext and showPrevious record a direction and then ask the
 * Navigator for the next or back index. onRangeChanged turns a change of index into unfocus,
 * scroll, draw and focus calls on the abstract hooks.
 */
import java.util.ArrayList;
import java.util.Iterator;

public abstract class AbstractItemCarousel extends ShapeGroup implements StateListener
{
	/**
	 * Number of items meant to be on screen. It is lowered to the item count whenever fewer items
	 * exist: 5 with 3 items becomes 3. This class never raises it again.
	 */
	protected int visibleCount = 0;
	protected int startIndex = 0;
	protected int fadeInTime = 0;
	protected int fadeOutTime = 0;
	protected int selectedIndex = 0;
	/**
	 * Passed to both wrap settings of every Navigator that resetLayout builds, so it carries over
	 * each rebuild.
	 */
	private boolean wrapAround = false;
	
	protected boolean loopEnabled = false;
	/**
	 * Default easing over 500 ms; setEasing replaces the duration and the easing together.
	 */
	protected Easing easing = Transitions.quadInOut;
	protected long durationMs = 500;
	
	/**
	 * Holds the current index and the item count that getCurrentIndex and getItemCount report. It
	 * is replaced by a new instance on each add or remove.
	 */
	protected Navigator layout; 
	// 0 after showPrevious(), 1 after showNext()
	protected int direction = 0;
	
	protected PairedDisplayable listener;
	
	public AbstractItemCarousel(String name, int visibleCount, int startIndex,
	    boolean wrapAround, ArrayList items)
	{
		super(name);
		
		this.wrapAround = wrapAround;
		this.visibleCount = visibleCount;
		this.startIndex = startIndex;
		
		// Items go through super.addChild because this class's addChild rebuilds the Navigator on
		// every call. That way the constructor builds it once, after all items are added.
		for (Iterator i = items.iterator(); i.hasNext();)
		{
			super.addChild((SceneElement) i.next());
		}
		
		resetLayout(items.size());
		
		if (items.size() < this.visibleCount)
		{
			this.visibleCount = items.size();
		}
	}
	
	public AbstractItemCarousel(String name, ShapeGroup parent, int visibleCount,
	    int startIndex, boolean wrapAround, ArrayList items)
	{
		super(name, parent);
		
		this.wrapAround = wrapAround;
		this.visibleCount = visibleCount;
		this.startIndex = startIndex;
		
		for (Iterator i = items.iterator(); i.hasNext();)
		{
			super.addChild((SceneElement) i.next());
		}
		
		resetLayout(items.size());
		
		if (items.size() < this.visibleCount)
		{
			this.visibleCount = items.size();
		}
	}
	
	/**
	 * The Navigator is rebuilt because its count is fixed when it is created. Synchronized so that
	 * the add and the rebuild happen as one step for callers locking on this carousel.
	 */
	public final synchronized void addChild(SceneElement spatial)
	{
		super.addChild(spatial);
		
		resetLayout(children.size());
		
		if (children.size() < this.visibleCount)
		{
			this.visibleCount = children.size();
		}
	}
	
	public final synchronized void removeChild(SceneElement spatial)
	{
		super.removeChild(spatial);
		
		resetLayout(children.size());
		
		if (children.size() < this.visibleCount)
		{
			this.visibleCount = children.size();
		}
	}
	
	/**
	 * Builds a Navigator for childCount items, sets wrapping both ways from wrapAround, and
	 * registers this carousel to receive its state callbacks.
	 */
	private void resetLayout(int childCount)
	{
		layout = null;
		layout = new Navigator(childCount);
		
		layout.setWrapForward(wrapAround);
		layout.setWrapBackward(wrapAround);
		
		layout.addListener(this);
	}
	
	public final void setFadeInTime(int fadeInTime)
	{
		this.fadeInTime = fadeInTime;
	}
	
	public final void setFadeOutTime(int fadeOutTime)
	{
		this.fadeOutTime = fadeOutTime;
	}
	
	public final int getItemCount()
	{
		return layout.getCount();
	}
	
	public final int getCurrentIndex()
	{
		return layout.getCurrentIndex();
	}
	
	public final void setEasing(long durationMs, Easing easing)
	{
		this.durationMs = durationMs;
		this.easing = easing;
	}
	
	public final void setLoopEnabled(boolean enable)
	{
		this.loopEnabled = enable;
	}
	
	public final void setListener(PairedDisplayable listener)
	{
		this.listener = listener;
	}
	
	/**
	 * direction is written before the Navigator call. onRangeChanged reads it to choose
	 * scrollItems, and it stays in effect until the next showNext or showPrevious.
	 */
	public final int showPrevious()
	{
		direction = 0;
		return layout.getBackIndex();
	}
	
	/**
	 * Sets direction 1, which onRangeChanged maps to scrollItemsReverse, then asks the Navigator
	 * for the next index.
	 */
	public final int showNext()
	{
		direction = 1;
		return layout.getSelectIndex();
	}
	
	public final void onEdgeReached(int rangePos)
	{
	}
	
	/**
	 * onStarted passes the item at rangePos to onItemFocused, and onStopped passes it to onItemUnfocused;
	 * onEdgeReached does nothing.
	 */
	public final void onStarted(int rangePos)
	{
		onItemFocused(getChild(rangePos));
	}
	
	public final void onStopped(int rangePos)
	{
		onItemUnfocused(getChild(rangePos));
	}
	
	/**
	 * Order matters. The previous item goes to onItemUnfocused first, and the current item is scrolled
	 * to and drawn only if canSelect allows it. The current item goes to onItemFocused last, even
	 * when it was not selectable.
	 */
	public void onRangeChanged(int previousIndex, int currentIndex)
	{
		onItemUnfocused(getChild(previousIndex));
		
		if (canSelect(currentIndex))
		{
			if (direction == 1)
			{
				scrollItemsReverse(previousIndex, currentIndex);
			}
			else
			{
				scrollItems(previousIndex, currentIndex);
			}
			
			drawItem(currentIndex, getForeground());
		}
		
		onItemFocused(getChild(currentIndex));
	}
	
	public final void startScroll()
	{
		layout.start();
	}
	
	public final void stopScroll()
	{
		layout.stop();
	}
	
	protected abstract void scrollItems(final int previousIndex,
	    final int currentIndex);
	
	protected abstract void scrollItemsReverse(final int previousIndex,
	    final int currentIndex);
	
	protected abstract void drawItem(final int rangePos, BRectangle target);
	
	protected abstract void onItemUnfocused(SceneElement spatial);
	
	protected abstract void onItemFocused(SceneElement spatial);
	
	protected abstract void onItemAdded(SceneElement spatial);
	
	protected abstract void onItemRemoved(SceneElement spatial);
	
	protected abstract boolean canSelect(final int index);
	
	protected abstract Animation createGroup(ArrayList items);
	
	protected abstract Animation createGroupReversed(ArrayList items);
	
}
