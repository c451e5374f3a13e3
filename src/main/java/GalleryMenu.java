import java.io.File;

/**
 * A Menu whose GUI is built from its own menu XML file. It has its own
 * open/close animations and root group. Each of its input handlers plays the
 * activate sound and closes the menu.
*/
public final class GalleryMenu extends Menu
{
	// Animations....
	private Animation openAnim;
	private Animation closeAnim;
	
	// Root group of the menu's elements
	private ShapeGroup groupRoot;
	
	/**
	 * Create a new Menu and build its GUI from the menu XML
	 */
	public GalleryMenu(String name, Menu parent)
	{
		super(name, parent);

		// e.g. <jar path>/<language>/menu/<name>.xml
		String xmlPath = MenuSettings.getJarPath()
			    + File.separator + MenuSettings.getLanguage()
			    + File.separator + "menu" + File.separator
			    + name + ".xml";
		
		// Generate gui, with resources prefixed by the menu name
		GuiResourceBuilder.getInstance().buildWithPrefix(xmlPath, name);
		
		// Get the open and close animations
		openAnim = (Animation)Resource.getResource(name + "animOpen");
		// Names are the menu name plus a fixed suffix, matching the prefix given to
		// buildWithPrefix. For example, a menu named "MenuHelp" looks up "MenuHelpanimOpen".
		closeAnim = (Animation)Resource.getResource(name + "animClose");
		
		// Get the root group
		groupRoot = (ShapeGroup)Resource.getResource(name + "grpRoot");
	}
	
	protected final void onActivate(int pos)
	{
		// Nothing
	}
	
	protected final void onClose()
	{
		this.closeAnim.run();
		this.groupRoot.setVisible(false);
		
		Menu rootGalleryList = Menu.getMenuResource("MenuRootGalleryList");
		Menu metadataRoot = Menu.getMenuResource("MenuMetadataListRoot");

		// && binds tighter than ||. Help opens whenever the root gallery list is open, or when the
		// metadata root is open and this menu is not MenuHelp itself.
		if (rootGalleryList.isOpen() || metadataRoot.isOpen() && !getId().equals("MenuHelp"))
		{
			Menu.getMenuResource("MenuHelp").open(0);
		}
	}
	
	protected final void onOpen(int pos)
	{
		// The group is reset, shown and set to alpha 0 before the open animation, so every opening
		// starts from invisible.
		this.groupRoot.reset();
		this.groupRoot.setVisible(true);
		this.groupRoot.setAlpha(0.0F);
		
		this.openAnim.run();
	}
	
	public final void onUp()
	{
		GalleryManager.soundActivate.play();
		close(0);
	}
	
	public final void onDown()
	{
		GalleryManager.soundActivate.play();
		close(0);
	}
	
	public final void onLeft()
	{
		GalleryManager.soundActivate.play();
		close(0);
	}
	
	public final void onRight()
	{
		GalleryManager.soundActivate.play();
		close(0);
	}
	
	public final void onSelect()
	{
		GalleryManager.soundActivate.play();
		close(0);
	}
}
