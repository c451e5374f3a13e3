import java.awt.Rectangle;
import java.io.File;
import java.util.ArrayList;

/**
 * Cover flow over the current collection: three pictures side by side, the middle one in focus.
 * LEFT/RIGHT browse, OK opens the slide show at the focused image, DOWN goes to the menu bar,
 * whose item 4 opens the thumbnails. The pictures are read from the "flow" folder of the JAR
 * directory by an ImageFlowBuffer.
 */
public final class MenuImageFlow extends Menu
implements DirectionListener, MenuBarListener {
	private ShapeGroup menuRoot;
	private PlacedElement header;
	private PlacedElement loading;
	private FrameCarousel carousel;
	private ImageFlowBuffer frames;
	private Thread framesThread = null;
	private MenuBar menuBar;

	private ArrayList collection;
	private int index = 0;

	public MenuImageFlow(final String name) {
		super(name);
		GuiResourceBuilder.getInstance().buildWithPrefix(MenuSettings.getJarPath()
				+ File.separator + MenuSettings.getLanguage()
				+ File.separator + "menu"
				+ File.separator + name + ".xml", name);
		menuRoot = (ShapeGroup)Resource.getResource(name + "grpRoot");
		header = (PlacedElement)Resource.getResource(name + "header");
		loading = (PlacedElement)Resource.getResource(name + "loading");
		final ShapeGroup flowGroup = (ShapeGroup)Resource.getResource(name + "grpFlow");

		frames = new ImageFlowBuffer(MenuSettings.getJarPath() + File.separator + "flow");

		// Four frames, each with its own sprite: three shown and one to scroll in. Each is
		// anchored at its centre (kept by menuRoot.reset()), so the focused frame grows evenly to
		// both sides.
		final ArrayList items = new ArrayList();
		for (int i = 0; i < 4; i++) {
			final PlacedElement frame = new PlacedElement(null, new ImageSprite(null,
					new NamedImage("null", null), new Rectangle(0, 0, 657, 495)));
			frame.setOffset(0.5f, 0f);
			frame.refresh();
			items.add(frame);
		}
		carousel = new FrameCarousel(name + "carousel", 0, 0, items, frames);
		carousel.setFocusOffset(1);
		carousel.setEasing(300, Transitions.quadInOut);
		carousel.setFadeInTime(220);
		carousel.setFadeOutTime(220);
		carousel.setLoopEnabled(true);
		carousel.addListener(this);
		flowGroup.addChild(carousel);

		menuBar = (MenuBar)Resource.getResource("MenuBar");
	}

	/**
	 * Sets the title shown above the pictures.
	 */
	public final void setHeader(final String text) {
		((HtmlTextView)header.getResource()).applyText(text);
	}

	//----------------------------------------------------------

	protected final void onActivate(final int n) {
	}

	/**
	 * @param n index of the focused image in the current collection
	 */
	protected final void onOpen(final int n) {
		collection = GalleryManager.getCurrentCollection();
		index = (n >= 0 && n < collection.size()) ? n : 0;

		menuBar.addListener(this);
		menuBar.hideItem(5);
		// The thumbnails exist only for a gallery, not for favorites, rated or keyword results.
		if (GalleryBase.getGallery(GalleryManager.getCurrentName()) != null) {
			menuBar.showItem(4);
		} else {
			menuBar.hideItem(4);
		}

		// The buffer of the previous opening must have released its images first.
		if (framesThread != null) {
			while (!frames.isFinished()) {
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
				}
			}
		}
		frames.setImages(collection);
		frames.resetBuffers(index);
		framesThread = new Thread(frames);
		framesThread.start();

		menuRoot.reset();
		carousel.resetLayout(index);
		menuRoot.setEnabled(true);
	}

	protected final void onClose() {
		menuBar.removeListener(this);
		menuBar.hideItem(4);
		menuRoot.setEnabled(false);
		frames.stop();
	}

	//----------------------------------------------------------

	public final void onLeft() {
		GalleryManager.soundCoverFlowSelect.play();
		// showNext steps back one frame.
		carousel.showNext();
		index = (index - 1 + collection.size()) % collection.size();
	}

	public final void onRight() {
		GalleryManager.soundCoverFlowSelect.play();
		carousel.showPrevious();
		index = (index + 1) % collection.size();
	}

	public final void onDown() {
		GalleryManager.soundSelect.play();
		menuBar.activate(0);
	}

	public final void onSelect() {
		GalleryManager.soundActivate.play();
		close(0);
		final MenuSlideShow slideShow = (MenuSlideShow)Resource.getResource("MenuSlideShow");
		slideShow.currentListName = getId();
		slideShow.open(index).activate(0);
	}

	//----------------------------------------------------------

	public final void onStart(final int frame) {
		loading.setEnabled(true);
	}

	public final void onStop(final int frame) {
		loading.setEnabled(false);
	}

	//----------------------------------------------------------

	public final void menuBarEnter(final int item) {
		switch (item) {
			case 0:
				menuBar.focusSelector();
				close(0);
				Menu.restoreMenuState(false);
				break;

			case 1:
				menuBar.focusSelector();
				close(0);
				menuBar.showItem(3);
				menuBar.showItem(2);
				if ("#metadata#".equals(GalleryManager.getCurrentName())) {
					MetadataGroup.restoreFocus();
				} else {
					Menu.getMenuResource("MenuMetadataListRoot").open(0);
				}
				break;

			case 2:
				menuBar.focusSelector();
				GalleryManager.showFavorites(this);
				break;

			case 3:
				menuBar.focusSelector();
				GalleryManager.showRated(this);
				break;

			case 4:
				menuBar.focusSelector();
				close(0);
				Menu.getMenuResource("MenuThumbnails").open(index).activate(0);
				break;
		}
	}

	public final void menuBarLeave(final int direction) {
		if (direction == 0) {
			GalleryManager.soundSelect.play();
			menuBar.focusSelector();
			activate(0);
		}
	}

	public final void menuBarSelect(final int code) {
	}
}
