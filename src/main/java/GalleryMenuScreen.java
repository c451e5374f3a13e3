import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import org.bluray.system.RegisterAccess;

/**
 * {@link Menu Menu} to display a list of GalleryBase objects.
 *
 */
public class GalleryMenuScreen extends Menu implements MenuBarListener{
  // Resources
  
  /** {@link FocusHighlight} object to display list of galleries */
  protected FocusHighlight galleryList;
  
  /** {@link ShapeGroup} that holds this menu's elements */
  protected ShapeGroup rootGroup;
  
  /** {@link PlacedElement} that holds the info panel */
  protected PlacedElement leftPanel;    
  
  /** {@link ShapeGroup} that holds the header */
  protected ShapeGroup headerGroup;
  
  protected ShapeGroup listGroup;
    
  /** {@link PlacedElement} that holds the arrow that indicates focus */
  protected PlacedElement leftArrow;
    
  /** {@link Animation} to load animOpen from the given XML file */
  protected Animation animOpen;
  
  /** {@link Animation} to load animClose from the given XML file */
  protected Animation animClose;

  /** {@link Animation} to load animFadeIn from the given XML file */
  protected Animation animFadeIn;
  
  /** {@link Animation} to load animFadeOut from the given XML file */
  protected Animation animFadeOut;
    
    
    /** {@link MenuBar} object */
   protected MenuBar menuBar;
  
   // Others
   /** Flag, true if this is a main list of galleries */
   protected boolean rootGalleryList = false;
   
   // Others
   /** Flag, true if the header shall is displayed */
   protected boolean headerEnabled = true;

   
  /**
   * Constructor
   * 
   * @param new_id {@link String} to identify this menu
   * @param new_elements {@link ArrayList} with elements to be
   * added to the menu list
   */
  public GalleryMenuScreen(String new_id, ArrayList new_elements) {
    super(new_id);
    initialize(new_id, new_elements);
  }
  
  /**
   * Constructor
   * 
   * @param new_id {@link String} to identify this menu
   * @param new_elements {@link ArrayList} with elements to be
   * added to the menu list
   */
  public GalleryMenuScreen(String new_id, Menu parent, ArrayList new_elements) {
    super(new_id, parent);
    initialize(new_id, new_elements);
  }
   
  
  /**
   * Loads the menu components from disk, initializes the focus highlight,
   * adds the menu items to the list, etc.
   * 
   * @param menu_id {@link String} to identify this menu and its elements
   * @param elements {@link ArrayList} containing all elements for the list
   */
  protected void initialize(String menu_id, ArrayList elements) {
    
    // variables for all menus    
    if (menu_id.equals("MenuRootGalleryList")) {
        // Only the menu with this exact id is treated as the root list. That flag decides the
        // title, the left panel, the open and close animations, and whether onLeft closes the
        // menu.
        rootGalleryList = true;
    }    
	
    
    // Every gallery menu loads the same XML file. The menu_id prefix keeps the resources of each
    // instance apart.
    String menu_path = MenuSettings.getJarPath() + File.separator +
	MenuSettings.getLanguage() + File.separator +
	"menu" + File.separator + "MenuGalleryList.xml";
    
    // construct gallery menu
    GuiResourceBuilder gui = GuiResourceBuilder.getInstance();
    // The lookups below prepend menu_id to each name, so they only find resources registered under
    // that same prefix.
    gui.buildWithPrefix(menu_path, menu_id);
    
    // get elements from the menu
    rootGroup   = (ShapeGroup) Resource.getResource(menu_id + "grpRoot");
    listGroup   = (ShapeGroup) Resource.getResource(menu_id + "grpListElements");
    
    ShapeGroup selectionListGroup = (ShapeGroup) Resource.getResource(menu_id + "grpHighlight");
    leftPanel   = (PlacedElement) Resource.getResource(menu_id + "leftPanel");
    animOpen    = (Animation) Resource.getResource(menu_id + "animOpen");
    animClose   = (Animation) Resource.getResource(menu_id + "animClose");
    animFadeIn  = (Animation) Resource.getResource(menu_id + "animFadeIn");
    animFadeOut = (Animation) Resource.getResource(menu_id + "animFadeOut");
    // Both fade animations start with the list as actor. The open, activate and close paths clear
    // and rebuild the actor lists later.
    animFadeIn.addActor(listGroup);
    animFadeOut.addActor(listGroup);
    leftArrow   = (PlacedElement) Resource.getResource(menu_id + "leftArrow");
    headerGroup = (ShapeGroup) Resource.getResource(menu_id + "grpHeader");
    
    
    // setup menu title
    if (!rootGalleryList) {        
        // The XML layout must place a PlacedElement holding an HtmlTextView as child 1 of the
        // header group, or these casts fail.
        PlacedElement header = (PlacedElement) headerGroup.getChild(1);
        HtmlTextView title_text = (HtmlTextView)(header.getResource());
        // Drops the first four characters of the menu name, e.g. "MenuTravel" gives "Travel". A
        // name shorter than four characters throws.
        title_text.applyText(this.id.substring(4));
        
    }
    
    // setup list items 
	String fontFamily = MenuSettings.getConfig().getProperty("properties.fonts.gallery-list");
    ArrayList listItems = new ArrayList();     
    
    // Every element must be a GalleryBase. Each item's PlacedElement id is the gallery name, and
    // onSelect uses that id to look the gallery up again.
    for (Iterator i = elements.iterator(); i.hasNext(); ) {
      GalleryBase g = (GalleryBase)i.next();
      HtmlTextView displayable = new HtmlTextView(g.getName() + "displayable", fontFamily);
      	          	
		displayable.applyText(g.getName());	          	
      	 
      	//limit width of label	      	
      	displayable.setWidth(450);        
        // The label width is limited to 450 and indented by -30 so long gallery names stay within
        // the list column.
        displayable.setIndent(-30);
        
      listItems.add(new PlacedElement(g.getName(), displayable));
    }
    
    // create focus highlight
    int visibleItems = MenuSettings.getConfig().getInt(
	    "properties.gallery-scroll-list.capacity");	
    
    int extraItems = MenuSettings.getConfig().getInt(
	"properties.gallery-scroll-list.padding"); 
    	
    // The visible capacity and the extra padding items both come from the configuration, not from
    // the element count.
    galleryList = new FocusHighlight(menu_id + "list", listGroup, 
	    visibleItems, extraItems, true, listItems);
    // Scrolling stops at the first and last item instead of wrapping.
    galleryList.setLoopEnabled(false);
    galleryList.setHost(selectionListGroup);
    galleryList.setPosition(125.0, 275.0);    
    rootGroup.refresh();        
    
    // create menubar
    menuBar = (MenuBar)Resource.getResource("MenuBar");    
  }

  /**
   * Disables the usage of the menu header
   */
	public final void disableHeader(boolean val){
		// After this call the header stays hidden when the menu is activated or opened, and is
		// left out of the fade animations.
		headerEnabled = false;
	}
  /**
   * Restore the state of the highlight list.
   */
  protected final void onActivate(int params) {
    galleryList.startScroll();
  }
  
  /**
   * Shows the list and the header again and reactivates the highlight list.
   */
  protected final void onActivateItem(int params) {
    menuBar.addListener(this);  
      listGroup.setVisible(true);
    if(headerEnabled){
        headerGroup.setVisible(true);
        // The header is made visible at alpha 0 so the fade-in below brings it up from
        // transparent.
        headerGroup.setAlpha(0f);
    } else {
        headerGroup.setVisible(false);
    }
    rootGroup.setVisible(true);

    // fade in highlighted element
    animFadeIn.removeAllActors();
    // The actors were cleared just above, so only the list and header are faded, whatever earlier
    // paths added.
    animFadeIn.addActor(listGroup);
    animFadeIn.addActor(headerGroup);
    animFadeIn.run();
    
    
    galleryList.startScroll();
  
  }
  
  
  /**
   * Called, when the menu is closed
   */
  protected final void onClose() {  
    
    menuBar.removeListener(this);
    
    galleryList.stopScroll();
    
    if (rootGalleryList) {

        // The fade animations are shared by several paths. Clearing the actors first keeps groups
        // added elsewhere out of this fade.
        animFadeOut.removeAllActors();
        animFadeOut.addActor(listGroup);
        // In the root list the header is only faded out when it is fully opaque, so a header still
        // at alpha 0 is not animated.
        if(headerEnabled && headerGroup.getAlpha() == 1f)
            animFadeOut.addActor(headerGroup);

        animFadeOut.run();
        animClose.run();
    }
    else{
        animFadeOut.removeAllActors();
        animFadeOut.addActor(listGroup);
        if(headerEnabled)
             animFadeOut.addActor(headerGroup);
        animFadeOut.run();
    }
    // The root group is hidden right after the animations are started, not when they finish.
    rootGroup.setVisible(false); 
   
  }
  
  
  protected void onOpenItem(int params) {
    
    
    rootGroup.reset();
    rootGroup.setVisible(true);
    // hide list
    listGroup.setVisible(false);
        headerGroup.setVisible(false);
    leftPanel.setVisible(false);  
    
    // setpoint to correct index
    galleryList.scrollTo(params, false);
    
    // Only the root list shows the left panel, runs the open animation and opens the help menu.
    // Other lists stay hidden here.
    if (rootGalleryList) {
    	leftPanel.setVisible(true);  
    	leftArrow.setVisible(false);  
    	animOpen.run();
        Menu.getMenuResource("MenuHelp").open(0);             
    }
  }
  
  protected void onOpen(int params) {
    BackgroundManager.setBackground("BG_MM");    
    menuBar.addListener(this);
    
    rootGroup.reset();
    
    // Restores the index passed in params without notifying listeners.
    galleryList.scrollTo(params, false);
    
    // The root list additionally shows the left panel, runs animOpen and opens the help menu. Both
    // branches fade in the list, plus the header if enabled.
    if (rootGalleryList) {
      leftPanel.setVisible(true);    
        
      rootGroup.setVisible(true);   
      leftArrow.setVisible(false);      
      animOpen.run(); 

    animFadeIn.removeAllActors();
     animFadeIn.addActor(listGroup);

    if(headerEnabled){
        // fade in highlighted element
        headerGroup.setVisible(true);    
                 animFadeIn.addActor(headerGroup);
    }
    animFadeIn.run();
      Menu.getMenuResource("MenuHelp").open(0);        
    }
    else{
      leftPanel.setVisible(false);    
        
      rootGroup.setVisible(true);   

     animFadeIn.removeAllActors();
     animFadeIn.addActor(listGroup);

    if(headerEnabled){
        // fade in highlighted element
        headerGroup.setVisible(true);    
                 animFadeIn.addActor(headerGroup);
    }
    animFadeIn.run();
    }
    
    // Menu bar items 2, 3 and 1 are shown before this menu takes the focus.
    menuBar.showItem(2);
    menuBar.showItem(3);
    
    menuBar.showItem(1);
    
    // Activation comes last, after the groups are visible and the fades have started.
    activate(0);
  }
  
  /**
   * Moves the highlight of the gallery list down.
   */
  public final void onDown() {
    galleryList.showPrevious();
    
  }
  

  /**
   * Moves the highlight of the gallery list up.
   */
  public final void onUp() {
    galleryList.showNext();
  }

  
  /**
   * Closes this menu unless it is the main list of galleries.
   */
  public void onLeft() {

    // The root gallery list can never be left this way, only sub lists.
    if (!rootGalleryList) {      
      GalleryManager.soundActivate.play();
      close(0);
      
    }
  }

  
  /**
   * Deactivates the gallery list and moves the focus to the menu bar.
   */
  public final void onRight() {  
      GalleryManager.soundSelect.play();
      galleryList.stopScroll();
      // Focus moves to the menu bar. menuBarLeave later hands it back through activate.
      menuBar.activate(0);
  }
  
  /**
   * Get the gallery which is currently in focus of the {@link FocusHighlight}
   * and open its menu
   */
  public void onSelect() {    
    GalleryManager.soundActivate.play();
    // deactivate FocusHighlight
    galleryList.stopScroll();
    
    // get focused gallery
    String galleryName = ((PlacedElement)galleryList.getChild(
        galleryList.getCurrentIndex())).getId();
    // The focused item's id is the gallery name set in initialize, so this lookup relies on
    // gallery names being unique.
    GalleryBase g = GalleryBase.getGallery(galleryName);
    
    // A Gallery opens its own menu, "Menu" plus its name. Any other GalleryBase is cast to
    // ImageGallery below, and the cast fails for other types.
    if (g instanceof Gallery) {
        // activate correct MenuScreen
        menuBar.removeListener(this);
        
        animFadeOut.removeAllActors();
        // fade out list      
                 animFadeOut.addActor(listGroup);
        if(headerEnabled)      
                 animFadeOut.addActor(headerGroup);                 
               animFadeOut.run();
        listGroup.setVisible(false);
        // With the header enabled it stays visible and is only faded out. Otherwise it is hidden
        // at once.
        if(!headerEnabled) {
            headerGroup.setVisible(false);
        }
        Menu.getMenuResource("Menu" 
          + galleryName).open(0).activate(0);       
      
    }
    else {
      // close help menu
      Menu help = Menu.getMenuResource("MenuHelp");
        // The help menu is closed only when it is open, before switching to the image flow.
        if (help.isOpen()) {
            help.close(0);
        }
        
        // remember focused gallery
      Menu.saveMenu(this, galleryList.getCurrentIndex());
      
      // close all galleries
      Menu.getMenuResource("MenuRootGalleryList").close(0);
      
      // activate ImageGalleryMenu
      ImageGallery imgGal = (ImageGallery)g;
      // The current gallery is set before the image flow menu opens, so that menu shows this
      // gallery.
      GalleryManager.setCurrentGallery(imgGal);
        ((MenuImageFlow) Resource.getResource("MenuImageFlow"))
            .setHeader(imgGal.getName());
      Menu.getMenuResource("MenuImageFlow").open(0).activate(0);
    }
  }

	/**
	 * Handles the selection of a menu bar item.
	 */
	public void menuBarEnter(int item) {
		((Animation)Resource.getResource("animPulse")).stop(false);
			
		// item is the menu bar item index 0..3. Any other value does nothing.
		switch (item) {
			case 0: // channel selection
			
				// A sub list returns to the root by closing and reopening MenuRootGalleryList.
				if (!rootGalleryList) {
					menuBar.focusSelector();
					// close MenuRootGalleryList
					Menu.getMenuResource("MenuRootGalleryList").close(0);          
					// open MenuRootGalleryList again, so that the user can resume from there
					Menu.getMenuResource("MenuRootGalleryList").open(0);          
				} else {
					try {
                        // The config value names the register to read. Its content is the service
                        // number to select.
                        int r = MenuSettings.getConfig().getInt("properties.menu-title-gpr");
                        int value = RegisterAccess.getInstance().getGPR(r);
                       	
                        ServiceSelector.getInstance().selectService(value);

						
					} catch(Exception ex){ 
						// Any failure while reading the register or selecting the service is
						// logged and ignored, so the menu stays usable.
						Logger.logThrowable(ex);
					}                                               
				}
			break;
			case 1: // library
                   // hide channel selection menu
		               menuBar.focusSelector();
		                // close MenuRootGalleryList
		                Menu.getMenuResource("MenuRootGalleryList").close(0);          
		                // open
                   Menu.getMenuResource("MenuMetadataListRoot").open(0);
		                
		           break;
		    case 2://favorites
		    	menuBar.focusSelector();
			      GalleryManager.showFavorites(Menu.getMenuResource(
					  "MenuRootGalleryList"));          
		        break;
		    case 3:// top-rated
		    	menuBar.focusSelector();
		    	GalleryManager.showRated(Menu.getMenuResource(
					  "MenuRootGalleryList")); 
		    	break;
		}
	}
	
	/**
	 * Does nothing.
	 */
	public final void menuBarSelect(int keyCode) {
				
	}

	/**
	 * Returns the focus to this menu when the menu bar is left.
	 */
	public final void menuBarLeave(int direction) {        
	        // Item 3 falls through to item 0. Item 2 and every other value leave the focus on the
	        // menu bar.
	        switch(direction) {
	            case 3:           
	            case 0:
	            	GalleryManager.soundSelect.play();
	                menuBar.focusSelector();         
	                activate(0);                      
	                
	                break;
	            case 2:
	        	
	            default:
	                break;		      
	        }
		
	}
}
