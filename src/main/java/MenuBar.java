import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * The menu bar below every screen, items 0-7: 0 back, 1 library, 2 favorites, 3 top rated,
 * 4 thumbnails, 5 image flow, 6 and 7. While it has the focus, LEFT/RIGHT move its selector over
 * the shown items; OK, leaving the bar (UP, DOWN, or LEFT/RIGHT past the last shown item) and
 * other keys go to its {@link MenuBarListener MenuBarListeners}. It also holds the page/image
 * counter.
 */
public final class MenuBar extends Menu implements StateListener {
	private ShapeGroup rootGroup;
	private ShapeGroup itemGroup;
	private PlacedElement highlight;
	private PlacedElement counterItem;
	private Animation slideDownAnim;
	private Animation slideUpAnim;

	private Navigator2D selector;
	private MenuBarCounter counter;
	private ArrayList listeners = new ArrayList();
	private boolean active = false;

	public MenuBar(final String name) {
		super(name);
		GuiResourceBuilder.getInstance().buildWithPrefix(MenuSettings.getJarPath()
				+ File.separator + MenuSettings.getLanguage()
				+ File.separator + "menu"
				+ File.separator + name + ".xml", name);
		rootGroup = (ShapeGroup)Resource.getResource(name + "grpRoot");
		itemGroup = (ShapeGroup)Resource.getResource(name + "grpItems");
		highlight = (PlacedElement)Resource.getResource(name + "selector");
		counterItem = (PlacedElement)Resource.getResource(name + "counter");
		slideDownAnim = (Animation)Resource.getResource(name + "animSlideDown");
		slideUpAnim = (Animation)Resource.getResource(name + "animSlideUp");

		counter = new MenuBarCounter(counterItem);

		// One slot per child of grpItems; the items hidden in the XML start disabled.
		selector = new Navigator2D(itemGroup.getChildrenCopy());
		selector.addListener(this);
		for (int i = 0; i < 8; i++) {
			if (!itemGroup.getChild(i).isVisible()) {
				selector.disableIndex(i);
			}
		}
	}

	//----------------------------------------------------------

	public final void addListener(final MenuBarListener l) {
		if (!listeners.contains(l)) {
			listeners.add(l);
		}
	}

	public final void removeListener(final MenuBarListener l) {
		listeners.remove(l);
	}

	public final void showItem(final int item) {
		itemGroup.getChild(item).setEnabled(true);
		selector.enableIndex(item);
	}

	public final void hideItem(final int item) {
		itemGroup.getChild(item).setEnabled(false);
		selector.disableIndex(item);
	}

	/**
	 * @return true while the item is shown
	 */
	public final boolean isItemSelected(final int item) {
		return itemGroup.getChild(item).isVisible();
	}

	public final BasicNavigator getSelector() {
		return selector;
	}

	/**
	 * Takes the selector off the bar before the focus leaves it.
	 */
	public final void focusSelector() {
		selector.stop();
	}

	public final MenuBarCounter getCounter() {
		return counter;
	}

	public final void showCounterOnly() {
		counterItem.setEnabled(true);
	}

	public final void hideCounterOnly() {
		counterItem.setEnabled(false);
	}

	public final void playSlideDown() {
		slideDownAnim.run();
	}

	public final void playSlideUp() {
		slideUpAnim.run();
	}

	public final ShapeGroup getGroup() {
		return rootGroup;
	}

	/**
	 * Set while the slide show has faded the bar out.
	 */
	public final void setActive(final boolean active) {
		this.active = active;
	}

	//----------------------------------------------------------

	/**
	 * n >= 0 puts the selector on item n; a negative n (a child pop-up closing) keeps the item.
	 */
	protected final void onActivate(final int n) {
		selector.stop();
		if (n >= 0) {
			selector.setIndex(n, false);
		}
		selector.start();
	}

	protected final void onOpen(final int n) {
		rootGroup.setEnabled(true);
	}

	protected final void onClose() {
		selector.stop();
		rootGroup.setEnabled(false);
	}

	//----------------------------------------------------------
	// Keys; the navigator's routines are 0 up, 1 right, 2 down, 3 left.

	public final void onUp() {
		selector.getUpIndex();
	}

	public final void onRight() {
		selector.getDownIndex();
	}

	public final void onDown() {
		selector.getLeftIndex();
	}

	public final void onLeft() {
		selector.getRightIndex();
	}

	public final void onSelect() {
		final int item = selector.getCurrentIndex();
		// Listeners add and remove themselves inside the callbacks, so a copy is walked.
		for (Iterator i = new ArrayList(listeners).iterator(); i.hasNext();) {
			((MenuBarListener)i.next()).menuBarEnter(item);
		}
	}

	public final void onOtherKey(final int code) {
		for (Iterator i = new ArrayList(listeners).iterator(); i.hasNext();) {
			((MenuBarListener)i.next()).menuBarSelect(code);
		}
	}

	//----------------------------------------------------------
	// Navigator events

	public final void onRangeChanged(final int oldIndex, final int newIndex) {
		GalleryManager.soundSelect.play();
		showHighlight(newIndex);
	}

	/**
	 * Nothing lies in that direction: the focus leaves the bar.
	 */
	public final void onEdgeReached(final int direction) {
		for (Iterator i = new ArrayList(listeners).iterator(); i.hasNext();) {
			((MenuBarListener)i.next()).menuBarLeave(direction);
		}
	}

	public final void onStarted(final int index) {
		showHighlight(index);
	}

	public final void onStopped(final int index) {
		highlight.setEnabled(false);
	}

	private void showHighlight(final int index) {
		highlight.setEnabled(false);
		highlight.setX(itemGroup.getX() + itemGroup.getChild(index).getX());
		highlight.setEnabled(true);
	}
}
