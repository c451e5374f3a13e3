/**
 * Holds one global set of background slides: initialize builds the main playlist and its
 * SlideManager once and registers the BG_INTRO and BG_MM marks, after which setBackground shows a
 * slide by name unless it is already current or emulation is on.
 */
public final class BackgroundManager
{
    /**
     * Last requested slide name, compared by setBackground to skip repeats.
     */
    private static String currentBackground = "";
    private static SlideManager backgroundPlaylists;
    private static final Object lock = new Object();
    private static Playlist mainPlaylist = null;
    
    public static void initialize()
    {
        synchronized (lock)
        {
            // The lock guards only creation, so concurrent first calls build one playlist; the two
            // marks below are still added again on each call.
            if (backgroundPlaylists == null)
            {
                int mainTrack = MenuSettings.getConfig().getInt("properties.playlists.main");
                mainPlaylist = new Playlist("main", mainTrack);
                backgroundPlaylists = new SlideManager(mainPlaylist);
            }
        }
        setBackgroundTrack("BG_INTRO", MenuSettings.getConfig().getInt("properties.backgrounds.intro"));
        setBackgroundTrack("BG_MM", MenuSettings.getConfig().getInt("properties.backgrounds.main"));
    }
    
    public static void setBackgroundTrack(String name, int mark)
    {
        if (backgroundPlaylists == null)
        {
            Logger.log("Please intialize the BackgroundManager first.");
            return;
        }
        backgroundPlaylists.addSlideMark(name, mark);
    }
    
    public static void setBackground(String background)
    {
        if (MenuSettings.isEmulating())
        {
            return;
        }
        try
        {
            if (backgroundPlaylists == null)
            {
                Logger.log("Please intialize the BackgroundManager first.");
                return;
            }
            if (currentBackground.equals(background))
            {
                return;
            }
            currentBackground = background;
            backgroundPlaylists.showSlide(currentBackground);
        }
        catch (Exception ex)
        {
            Logger.log(ex.toString());
         }
   
    }
    
    public static void clearBackground()
    {
      // Forgetting the name makes the next setBackground show its slide even if it repeats the
      // last one.
      currentBackground = "";
    }

    public static void setCurrentBackground(String bgName)
    {
        // Records a name without showing it, so setBackground with that same name then does
        // nothing.
        currentBackground = bgName;
    }
    
    public static Playlist getMainPlaylist()
    {
        return mainPlaylist;
    }
    
    
}
