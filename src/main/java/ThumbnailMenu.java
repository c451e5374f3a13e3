/*
 * Thumbnail grid menu for the current image gallery, with 12 slots per page, built from an XML
 * layout found under the jar path, the language and the menu name. A Navigator2D over the button
 * group moves a pulsing highlight between slots and reports back through onRangeChanged,
 * onStarted, onStopped and onEdgeReached. At an edge the menu turns a page or hands focus to the
 * shared MenuBar. The menu bar's counter holds the current page and the total page count. onOpen
 * fetches the gallery that showThumbnail reads, and onSelect and item 5 turn page and slot into a
 * flat image index.
 */
import java.io.File;
import java.util.ArrayList;

public final class ThumbnailMenu extends Menu
implements StateListener, MenuBarListener {
	private Navigator2D navigator;

	private ShapeGroup menuRoot;
	private ShapeGroup buttonGroup;
	private ShapeGroup arrowGroup;
	private ImageGallery gallery;
	private MenuBar menuBar;

	public ThumbnailMenu(final String name) {
		super(name);
		final String path = MenuSettings.getJarPath()
				+ File.separator + MenuSettings.getLanguage()
				+ File.separator + "menu"
				+ File.separator + name + ".xml";

		GuiResourceBuilder.getInstance().buildWithPrefix(path, name);
		menuRoot = ((ShapeGroup)Resource.getResource(name + "grpRoot"));
		buttonGroup = ((ShapeGroup)Resource.getResource(name + "grpButtons"));
		// The arrow group is looked up with getId() as its prefix, while the other groups use the
		// constructor's name.
		arrowGroup = ((ShapeGroup)Resource.getResource(getId()
				+ "grpArrows"));

		navigator = new Navigator2D(buttonGroup.getChildrenCopy());
		navigator.addListener(this);
		// Link the selector to navigation attempts.
		navigator.updateTable(0, 0, 8);
		navigator.updateTable(1, 0, 9);
		navigator.updateTable(2, 0, 10);
		navigator.updateTable(3, 0, 11);

		// The menu bar is a shared resource; this menu is its listener only between onOpen and
		// onClose.
		this.menuBar = (MenuBar)Resource.getResource("MenuBar");
	}

	//----------------------------------------------------------

	@Override
	protected final void onActivate(final int cause) {
		navigator.start();
	}

	@Override
	protected final void onClose() {
		// Stops the pulse, disables the root, hands the menu bar back, hides its item 5 and its
		// counter and restores the BG_MM background.
		final Resource r = Resource.getResource("animPulse");
		((Animation)r).stop(false);

		menuRoot.setEnabled(false);
		menuBar.removeListener(this);
		menuBar.hideItem(5);

		menuBar.hideCounterOnly();

		BackgroundManager.setBackground("BG_MM");
	}

	@Override
	protected final void onOpen(final int lastIndex) {
		menuRoot.reset();

		menuBar.addListener(this);
		// Item 5 leads back to the image flow, however the thumbnails were reached.
		menuBar.showItem(5);

		gallery = (ImageGallery)GalleryBase.getGallery(
				GalleryManager.getCurrentName());
		final Element img = gallery.getImage(lastIndex);

		// Valid indexes run from 0 to size - 1; with 30 images, an index of 30 throws.
		if (lastIndex > gallery.getImages().size() - 1) {
			throw new IllegalArgumentException(
				"Menu Thumbnails onOpen(): Gallery Image index invalid.");
		}

		// The page and slot come from the gallery, so the grid opens on the page holding image
		// lastIndex, with the cursor on that image's slot.
		final int page = gallery.pageOf(img);
		menuBar.getCounter().setTotal(gallery.getPageCount());
		final int pages = menuBar.getCounter().getTotal();
		// With a single page the arrows are hidden, since paging has nowhere to go.
		if (pages == 1) {
			arrowGroup.setVisible(false);
		}

		showThumbnail(page, gallery.slotOf(img));
		menuBar.showCounterOnly();

		menuRoot.setEnabled(true);
	}

	//----------------------------------------------------------

	@Override
	public final void onDown() {
		// Each key calls a navigator query for its effect, which arrives through the StateListener
		// callbacks; the return value is unused. Down calls getLeftIndex, left calls getRightIndex
		// and right calls getDownIndex.
		navigator.getLeftIndex();
	}

	@Override
	public final void onLeft() {
		navigator.getRightIndex();
	}

	@Override
	public final void onRight() {
		navigator.getDownIndex();
	}

	@Override
	public final void onUp() {
		navigator.getUpIndex();
	}

	@Override
	public final void onSelect() {
		GalleryManager.soundActivate.play();
		close(0);

		// The slot, 0 to 11, and the page are read after close(0); the slide show then opens at
		// their flat index and is activated at once.
		final int slot = navigator.getCurrentIndex();
		final int page = menuBar.getCounter().getCurrent();

		final MenuSlideShow slideShow
			= (MenuSlideShow)Resource.getResource("MenuSlideShow");
		slideShow.currentListName = getId();
		// Flat index example: page 2, slot 5 gives 2 * 12 + 5 = 29. currentListName is set before
		// opening, so the slide show already holds this menu's name.
		slideShow.open(page * 12 + slot).activate(0);
	}

	//------------------------------------------------------

	private ArrayList showSlot(final int slot,
			final boolean repaint) {
		final ArrayList list = new ArrayList();

		// Children are collected both before and after the group becomes visible, so the repaint
		// list covers the group in both states and may hold repeats.
		final SceneElement grp = buttonGroup.getChild(slot);
		grp.collectChildren(list);
		grp.setVisible(true);

		grp.collectChildren(list);

		if (repaint) {
			Display.getInstance().repaintRegions(list);
		}
		final Animation anim
		= (Animation)Resource.getResource("animPulse");
		// The shared pulse animation is stopped, restarted on this slot's group alone, and then
		// asked to stop.
		anim.stop(false);
		anim.startSingle(grp);
		anim.requestStop();

		return list;
	}

	// Hides the thumbnail in the given slot.
	private ArrayList hideSlot(final int slot, boolean repaint) {
		Resource r = Resource.getResource("animPulse");
		((Animation)r).stop(false);

		final SceneElement grp = buttonGroup.getChild(slot);
		final ArrayList list = new ArrayList();
		grp.collectChildren(list);
		grp.setVisible(false);

		if (repaint) {
			Display.getInstance().repaintRegions(list);
		}

		return list;
	}

	//==========================================================

	@Override
	public final void onEdgeReached(int direction) {
		GalleryManager.soundSelect.play();
		// Edge directions: 2 moves focus to the menu bar, 3 goes back one page and 1 goes forward
		// one page, both wrapping; any other value only plays the sound.
		if (direction == 2) {
			navigator.stop();
			menuBar.activate(0);

		} else if (direction == 3) {
			final int page = menuBar.getCounter().getCurrent();
			final int count = menuBar.getCounter().getTotal();
			final int interval = 1;
			// Adding count keeps the result non-negative: on page 0 of 4, (0 - 1 + 4) % 4 = 3.
			// With a single page newPage equals page and nothing changes.
			final int newPage= (page - interval + count) % count;
			if (newPage == page) {
				return;
			}

			// Arrows at indexes 0 and 1 respectively
			final PlacedElement arrowElement
				= (PlacedElement)arrowGroup.getChild(0);
			final MultiStateDisplayable arrowState
				= (MultiStateDisplayable)arrowElement.getResource();

			// The arrow is in state 1 only while the page is redrawn, then returns to state 0; the
			// new page opens with the cursor on slot 0.
			arrowState.changeState(1);
			showThumbnail(newPage, 0);
			arrowState.changeState(0);

		} else if (direction == 1) {
			final int page = menuBar.getCounter().getCurrent();
			final int count = menuBar.getCounter().getTotal();
			final int interval = 1;
			final int newPage = (page + interval) % count;
			if (newPage == page) {
				return;
			}

			// Arrows at indexes 0 and 1 respectively
			final PlacedElement arrowElement
				= (PlacedElement)arrowGroup.getChild(1);
			final MultiStateDisplayable arrowState
				= (MultiStateDisplayable)arrowElement.getResource();

			arrowState.changeState(1);
			showThumbnail(newPage, 0);
			arrowState.changeState(0);
		}
	}

	@Override
	public final void onRangeChanged(final int oldIndex, final int newIndex) {
		GalleryManager.soundSelect.play();
		// Both slot changes are collected without repainting, so the display repaints the combined
		// regions once.
		final ArrayList list = hideSlot(oldIndex, false);
		list.addAll(showSlot(newIndex, false));
		Display.getInstance().repaintRegions(list);
	}

	@Override
	public final void onStarted(int index) {
		showSlot(index, true);

		if (menuBar.getCounter().getTotal() > 1) {
			arrowGroup.setEnabled(true);
		}
	}

	@Override
	public final void onStopped(final int index) {
		hideSlot(index, true);
		arrowGroup.setEnabled(false);
	}

	//==========================================================

	private void showThumbnail(final int page, final int slot) {
		// The old highlight is hidden before the slot states change for the new page.
		hideSlot(navigator.getCurrentIndex(), true);

		// The background id joins the prefix, the gallery name and the page number; page 2 of
		// gallery G gives BG_TNG2.
		final String bgID = "BG_TN" + GalleryManager.getCurrentName()
				+ page;
		BackgroundManager.setBackground(bgID);

		final int minCount = gallery.getThumbnailCountOnPage(page);
		// Slots past the page's thumbnail count are disabled so the navigator skips them; a last
		// page with 5 images enables 0 to 4 and disables 5 to 11.
		for (int i = 0; i < minCount; i++) {
			navigator.enableIndex(i);
		}
		for (int i = minCount; i < 12; i++) {
			navigator.disableIndex(i);
		}

		menuBar.getCounter().setCurrent(page);
		// Reset cursor position to specified slot.
		navigator.setIndex(slot, false);

		// Shows the slot chosen by setIndex above.
		showSlot(navigator.getCurrentIndex(), true);
	}

	//==========================================================

	@Override
	public final void menuBarEnter(int index) {
		menuBar.focusSelector();

		// Item 0 closes and restores the earlier menu state. Item 1 shows bar items 3 and 2 and
		// opens the metadata list. Items 2 and 3 leave this menu open and hand off to
		// GalleryManager. Item 4 and any other index do nothing beyond focusing the selector.
		switch (index) {
			case 0:
				close(0);
				Menu.restoreMenuState(false);
				break;


			case 1:
				close(0);

				menuBar.showItem(3);
				menuBar.showItem(2);

				Menu.getMenuResource("MenuMetadataListRoot")
					.open(0);

				break;

			case 2:
				GalleryManager.showFavorites(this);
				break;

			case 3:
				GalleryManager.showRated(this);
				break;

			case 5:
				close(0);
				final int page = menuBar.getCounter().getCurrent();
				// Opens the image flow at the first image of the current page; page 3 gives index
				// 36.
				Menu.getMenuResource("MenuImageFlow")
					.open(page * 12 + 0).activate(0);
				break;
		}
	}

	@Override
	public final void menuBarLeave(int direction) {
		// Only direction 0 brings focus back from the bar by reactivating this menu; other
		// directions are ignored.
		if (direction == 0) {
			GalleryManager.soundSelect.play();
			menuBar.focusSelector();
			activate(0);
		}
	}

	@Override
	public final void menuBarSelect(int keyCode) {

	}
}
