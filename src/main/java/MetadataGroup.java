/*
 * Builds a menu screen that lists metadata values, loading its layout from MenuMetadataList.xml
 * under the jar path and language and looking up each part by the screen name plus a suffix. On a
 * screen with child menus, selecting an entry opens the sub-list menu named "MenuMetadataList"
 * plus the value. On a leaf, it stores the menu id and focus index in static fields, loads that
 * metadata, and opens the image flow or the slideshow. restoreFocus later reopens the stored menu
 * at the stored index, and onOpen and onOpenItem reset the stored values to the root list and 0.
 */
import java.io.File;
import java.util.ArrayList;

import org.bluray.ui.event.HRcEvent;

public final class MetadataGroup extends GalleryMenuScreen {
    private ArrayList items;
    /**
     * Static, so this is shared by every instance. It holds the menu and index that restoreFocus
     * reopens.
     */
    private static String currentMenuName = "MenuMetadataListRoot";
    private static int savedFocusIndex = 0;

    public MetadataGroup(String name, ArrayList contents) {
        super(name, contents);
        this.items = contents;
    }

    public MetadataGroup(String name, Menu parent, ArrayList contents) {
        super(name, parent, contents);
        this.items = contents;
    }

    protected final void initialize(String name, ArrayList contents) {
        if (name.equals("MenuMetadataListRoot")) {
            this.rootGalleryList = true;
        }
        String metadataPath = MenuSettings.getJarPath() + File.separator + MenuSettings.getLanguage() + File.separator + "menu" + File.separator + "MenuMetadataList.xml";
        // Resources must be built with this name as prefix before the lookups below, because every
        // id is formed by concatenating name with a suffix.
        GuiResourceBuilder.getInstance().buildWithPrefix(metadataPath, name);
        this.rootGroup = (ShapeGroup)Resource.getResource(name + "grpRoot");
        this.listGroup = (ShapeGroup)Resource.getResource(name + "grpListElements");
        ShapeGroup highlightGroup = (ShapeGroup)Resource.getResource(name + "grpHighlight");
        this.leftPanel = (PlacedElement)Resource.getResource(name + "leftPanel");
        this.animOpen = (Animation)Resource.getResource(name + "animOpen");
        this.animClose = (Animation)Resource.getResource(name + "animClose");
        this.animFadeIn = (Animation)Resource.getResource(name + "animFadeIn");
        this.animFadeOut = (Animation)Resource.getResource(name + "animFadeOut");
        // The list group is added as an actor to both fade animations, so opening and closing fade
        // the list.
        this.animFadeIn.addActor(this.listGroup);
        this.animFadeOut.addActor(this.listGroup);
        this.leftArrow = (PlacedElement)Resource.getResource(name + "leftArrow");
        this.headerGroup = (ShapeGroup)Resource.getResource(name + "grpHeader");
        if (!this.rootGalleryList) {
            // The header's second child holds the title text.
            PlacedElement title = (PlacedElement)this.headerGroup.getChild(1);
            HtmlTextView titleHtml = (HtmlTextView)title.getResource();
            // The 16 characters stripped are the length of "MenuMetadataList", so
            // "MenuMetadataListAuthor" shows "Author". A shorter id throws
            // StringIndexOutOfBoundsException.
            String shortName = this.id.substring(16);
            titleHtml.applyText(shortName);
        }
        String smartFont = MenuSettings.getConfig().getProperty("properties.fonts.smart-index-list");
        BitmapFont font = (BitmapFont)Resource.getResource(smartFont);
        if (this.rootGalleryList) {
            for (String item : (ArrayList<String>) contents) {
                font.getStringWidth(item);
            }
        }
        // Each content string becomes an HtmlTextView of width 450 with indent -30, wrapped in a
        // PlacedElement.
        ArrayList listElements = new ArrayList();
        for (String text : (ArrayList<String>) contents) {
            HtmlTextView item = new HtmlTextView(null, smartFont);
            item.applyText(text);
            item.setWidth(450);
            item.setIndent(-30);
            listElements.add(new PlacedElement(null, item));
        }
        int numShown = MenuSettings.getConfig().getInt("properties.metadata-scroll-list.capacity");
        int arrowMargin = MenuSettings.getConfig().getInt("properties.metadata-scroll-list.padding");
        this.galleryList = new FocusHighlight(name + "list", this.listGroup, numShown, arrowMargin, true, listElements);
        // Looping is off, so focus stops at the ends of the list.
        this.galleryList.setLoopEnabled(false);
        this.galleryList.setHost(highlightGroup);
        this.galleryList.setPosition(125.0, 325.0);
        ShapeGroup listArrowsGroup = (ShapeGroup)Resource.getResource(name + "grpListArrows");
        // The arrow group's first two children become the two states of the scroll arrow
        // indicator, which is then set as the list's listener.
        TwoStateNode scrollArrows = new TwoStateNode(name + "scrollListArrows", listArrowsGroup, listArrowsGroup.getChild(0), listArrowsGroup.getChild(1));
        this.galleryList.setListener(scrollArrows);
        this.rootGroup.refresh();
        this.menuBar = (MenuBar)Resource.getResource("MenuBar");
    }

    /**
     * Reopens the leaf menu and focus index that onSelect saved before leaving to the image
     * flow or slideshow.
     */
    public static void restoreFocus() {
        // If no leaf has been selected since the last onOpen, this opens the root list at index 0.
        Menu m = Menu.getMenuResource(currentMenuName);
        m.open(savedFocusIndex);
    }

    public final void onOpen(int parentIndex) {
        currentMenuName = "MenuMetadataListRoot";
        savedFocusIndex = 0;
        // The root gallery list menu is passed to Menu.saveMenu with index 0.
        Menu.saveMenu(Menu.getMenuResource("MenuRootGalleryList"), 0);
        super.onOpen(parentIndex);
    }

    protected final void onOpenItem(int parentIndex) {
        currentMenuName = "MenuMetadataListRoot";
        savedFocusIndex = 0;
        super.onOpenItem(parentIndex);
    }

    public final void onLeft() {
        GalleryManager.soundActivate.play();
        // Every list closes itself, but only the root also reopens the root gallery list.
        this.close(0);
        if (rootGalleryList) {
            GalleryMenuScreen rootMenu = (GalleryMenuScreen)Resource.getResource("MenuRootGalleryList");
            rootMenu.open(0);
        }
    }

    public final void onSelect() {
        // The value is read from the contents list at the focused index, so the list and items
        // must keep the same order.
        String value = (String)this.items.get(this.galleryList.getCurrentIndex());
        GalleryManager.soundActivate.play();
        this.galleryList.stopScroll();
        // A screen with no child menus is a leaf: selecting on it opens the images rather than a
        // deeper list.
        if (this.getChildren().size() == 0) {
            currentMenuName = this.getId();
            savedFocusIndex = this.galleryList.getCurrentIndex();
            // The help and root list menus are closed before the metadata is loaded.
            Menu help = Menu.getMenuResource("MenuHelp");
            help.close(0);
            Menu parent = Menu.getMenuResource("MenuMetadataListRoot");
            parent.close(0);
            int itemCount = GalleryManager.loadMetadata(value);
            // Four or more loaded items open the image flow; fewer go to the slideshow. For
            // example, 3 items start the slideshow.
            if (itemCount >= 4) {
                MenuImageFlow flow = (MenuImageFlow)Resource.getResource("MenuImageFlow");
                flow.setHeader(value);
                Menu m = Menu.getMenuResource("MenuImageFlow").open(0);
                m.activate(0);
            } else {
                MenuSlideShow slideShow = (MenuSlideShow)Menu.getMenuResource("MenuSlideShow");
                slideShow.currentListName = null;
                slideShow.open(0).activate(0);
            }
        } else {
            ((Animation)Resource.getResource("animPulse")).stop(false);
            this.menuBar.removeListener(this);
            this.animFadeOut.removeAllActors();
            this.animFadeOut.addActor(this.listGroup);
            if (this.headerEnabled) {
                this.animFadeOut.addActor(this.headerGroup);
            }
            this.animFadeOut.run();
            this.listGroup.setVisible(false);
            if (!this.rootGalleryList) {
                this.headerGroup.setVisible(false);
            }
            // For example, "Author" gives "MenuMetadataListAuthor", whose title initialize derives
            // by stripping the prefix back off.
            String listName = "MenuMetadataList" + value;
            Menu listMenu = Menu.getMenuResource(listName);
            Menu m = listMenu.open(0);
            m.activate(0);
        }
    }

    public final void onOtherKey(int direction) {
        // Track next and previous move the list focus, and any other key is ignored.
        switch(direction) {
            case HRcEvent.VK_TRACK_NEXT:
                this.galleryList.focusNext();
                break;
            case HRcEvent.VK_TRACK_PREV:
                this.galleryList.focusPrevious();
        }
    }

    public final void menuBarEnter(int item) {
        // Item 1 returns before the pulse stops or the selector is focused. 0 goes back to the
        // root gallery, 2 shows favorites and 3 shows rated items.
        if (item == 1) {
            return;
        }
        ((Animation)Resource.getResource("animPulse")).stop(false);
        this.menuBar.focusSelector();
        switch(item) {
            case 0: {
                Menu m = (Menu)Resource.getResource("MenuMetadataListRoot");
                m.close(0);
                GalleryMenuScreen rootMenu = (GalleryMenuScreen)Resource.getResource("MenuRootGalleryList");
                rootMenu.open(0);
                break;
            }
            case 2: {
                GalleryManager.showFavorites(Menu.getMenuResource("MenuMetadataListRoot"));
                break;
            }
            case 3: {
                GalleryManager.showRated(Menu.getMenuResource("MenuMetadataListRoot"));
            }
        }
    }
}
