import java.io.File;

public class MainXlet extends BaseXlet implements TimeListener, ProgressListener
{
	private boolean done = false;
	
	// Scales progress values to the number of progress lights that are switched on.
	private float progressScale = 0.5f;
	
	
	public final void onStart()
	{
		Logger.enableChannel(1);
		Logger.log("start MainXlet");
		
		// Enable key-hold events on the remote, with a 350 ms hold delay.
		BluRayKeyHandler.getInstance().setEnabled(true);
		BluRayKeyHandler.getInstance().setHoldDelay(350L);
		
		MenuSettings.setJarDirectory("00001");

		
		// This initializes the properties.xml configuration file.
		MenuSettings.initConfig(MenuSettings.getJarPath() + File.separator + "properties.xml");	
		
		// Loads the language setting.
		MenuSettings.loadLanguage();

		
		// Load the loading screen and add this xlet as an ImageLoader listener, so that
		// the loading progress is shown on the loading screen. See setProgress().
		ImageLoader.getInstance().loadDirectory(MenuSettings.getJarPath() + File.separator + "load");
		GuiResourceBuilder.getInstance().buildWithPrefix(MenuSettings.getJarPath() + File.separator + "load" + File.separator + "load.xml","load");
		// Registered after the "load" directory is read, so only the later language-directory load
		// reports progress here. Its last file reports 1.0, which lights 5 of the 10 lights.
		ImageLoader.getInstance().addListener(this);
		
		
		// Initialize the localizer module. This is used for showing localized texts in the menu system.
		// Will load the dictionary.txt file in the JAR directory.
		Localizer.getInstance().load(MenuSettings.getJarPath() + File.separator + "dictionary.txt");
		Localizer.getInstance().setLanguage(MenuSettings.getLanguage());

		
		// Time to load all images and fonts of the selected language.
		ImageLoader.getInstance().loadDirectory(MenuSettings.getJarPath() + File.separator + MenuSettings.getLanguage());
		FontLoader.getInstance().loadFonts(MenuSettings.getJarPath() + File.separator + MenuSettings.getLanguage());

		
		// initialize the custom background renderer.
		BackgroundManager.initialize();

		String path = MenuSettings.getJarPath() + File.separator + MenuSettings.getLanguage() + File.separator + "menu" + File.separator + "GlobalAnimations.xml";
		GuiResourceBuilder.getInstance().build(path);
		
		
		// Declare the different menu screens.
		MenuBar menuBar = new MenuBar("MenuBar");
		new MenuImageFlow("MenuImageFlow");
		new ThumbnailMenu("MenuThumbnails");
		new MenuSlideShow("MenuSlideShow");
		new GalleryMenu("MenuNoFavorites", menuBar);
		new GalleryMenu("MenuNoRated", menuBar);
		new GalleryMenu("MenuHelp", menuBar);
		
		// Each call lights int(value * 0.5 * 10) lights: 1.3 gives 6, 1.8 gives 9, and 2.0 gives
		// exactly 10, which hides the loading screen.
		setProgress(1.3f);
		GalleryManager.loadGalleries();
						
		setProgress(1.5f);
		GalleryManager.loadSounds();
		
		setProgress(1.6f);
		Favorites.loadFavorites();

		setProgress(1.7f);
		RatingEntry.loadRatings();
		
		setProgress(1.8f);
		MetadataLoader.loadMetadata();
		
		setProgress(2.0f);
		
		BackgroundManager.getMainPlaylist().addEventHandler(this);
		BackgroundManager.setBackground("BG_INTRO");
		BackgroundManager.setCurrentBackground("BG_MM");

		// In the emulator the main menu is opened at once.
		if (MenuSettings.isEmulating())
		{
			// 3000000000 is above the 2.75E09 threshold in checkTimeout, so the menus open at
			// once.
			checkTimeout(3000000000L);
			return;
		}

		// Wait for the intro; open the main menu after five seconds at the latest.
		int c = 0;
		// done is set only by checkTimeout. The loop polls every 500 ms and forces the menus open
		// once c passes 5000, which is after 11 sleeps (5500 ms).
		while (!done)
		{
			try
			{
				Thread.sleep(500L);
			}
			catch (Exception e) {}

			c += 500;
			
			if (c > 5000)
			{
				checkTimeout(3000000000L);
				break;
			}
		}
	}
	
	
	
	public final void onDestroy()
	{
		Logger.log("end MainXlet");
		// Ratings are written only here, on destroy.
		RatingEntry.saveRatings();
	}
	
	
	
	// Switches on the progress lights of the loading screen for the given progress.
	public final void setProgress(float progress)
	{		
		// Fractions are cut off: progress 1.0 gives (int)(1.0 * 0.5 * 10) = 5 lights, and 1.7
		// gives 8, not 9.
		int c = (int) (progress * progressScale * 10);
		
		ShapeGroup rootGroup = (ShapeGroup) Resource.getResource("loadgrpRoot");
		ShapeGroup lightGroup = (ShapeGroup) Resource.getResource("loadgrpLights");
		
		if (!rootGroup.isVisible())
			rootGroup.setEnabled(true);
		
		for (int i=0; i < c; i++)
		{
			PlacedElement pe = (PlacedElement) lightGroup.getChild(i);
			MultiStateDisplayable r = (MultiStateDisplayable) pe.getResource();
			if (r.getState() == 0)
				r.changeState(1);
		}
		
		// Only exactly 10 lights ends the loading screen. The 500 ms pause keeps the full bar on
		// screen before it is hidden.
		if (c == 10)
		{
			try { Thread.sleep(500L); } 
			catch (Exception e) {}
			
			rootGroup.setEnabled(false);
			
			// Without this, any later image load would call setProgress, which shows the hidden root
			// group again.
			ImageLoader.getInstance().clearListeners();
		}
	}
	
	// Opens the main menu once the given time is past the end of the intro.
	public final void checkTimeout(long time)
	{
		// The menus open only once, whichever caller comes first.
		if (done) 
			return;
		
	    if (time > 2.75E09)
	    {
	      done = true;
	      
	      Menu.getMenuResource("MenuBar").open(0);
	      Menu.getMenuResource("MenuRootGalleryList").open(0);
	    }
	}	
}
