import java.util.ArrayList;

/**
 * The menu bar's read-out "current+1 / total" (page in the thumbnails, image in the slide show).
 * current is zero-based.
 */
public final class MenuBarCounter {
	private PlacedElement item;
	private int current = 0;
	private int total = 0;

	public MenuBarCounter(final PlacedElement item) {
		this.item = item;
	}

	public final int getCurrent() {
		return current;
	}

	public final void setCurrent(final int current) {
		this.current = current;
		update();
	}

	public final int getTotal() {
		return total;
	}

	public final void setTotal(final int total) {
		this.total = total;
		update();
	}

	private void update() {
		// The old and the new text regions are repainted together.
		final ArrayList rgn = new ArrayList();
		item.layoutChildren(rgn);
		((HtmlTextView)item.getResource()).applyText((current + 1) + " / " + total);
		item.layoutChildren(rgn);
		Display.getInstance().repaintRegions(rgn);
	}
}
