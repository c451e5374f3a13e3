/*
 * Keeps the gallery tree read from galleries.xml and the image collection that the viewing menus
 * show. loadGalleries parses the XML recursively into groups and image galleries, and builds one
 * menu screen for each node. It also fills a flat list of image galleries, which collectFavorites,
 * collectRated and findGallery read, so those only find something after loadGalleries has run.
 * Each of setCurrentGallery, collectFavorites, collectRated and loadMetadata replaces the shared
 * current collection and its name. showFavorites and showRated then open the slideshow or the
 * image flow to show that collection.
 */
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.zip.DataFormatException;

public final class GalleryManager
{
	 /**
	  * The name is the gallery's name, or one of the markers "#favorites#", "#rated#" and
	  * "#metadata#" when the collection spans galleries.
	  */
	 private static ArrayList currentCollection;
	 /**
	  * Only parseGallery's leaf branch adds to this list, so it holds ImageGallery objects only;
	  * the loops below rely on this when they cast each entry to ImageGallery.
	  */
	 private static ArrayList galleries = new ArrayList();
	 private static String currentCollectionName;
	 
	 /**
	  * These stay null until loadSounds runs, and that needs the MenuSettings config to be loaded.
	  */
	 public static MediaPlayback soundSelect = null;
	 public static MediaPlayback soundActivate = null;
	 public static MediaPlayback soundCoverFlowSelect = null;	 
	 
	 /**
	  * Stores the list that getImages returns together with the gallery's name.
	  */
	 public static void setCurrentGallery(ImageGallery gallery)
	 {
		 String collectionName = gallery.getName();
		 ArrayList imageCollection = gallery.getImages();
		 
		 currentCollectionName = collectionName;
		 currentCollection = imageCollection;
	 }
	 
	 
	 public static String getCurrentName()
	 {
		 return currentCollectionName;
	 }
	 
	 
	 public static ArrayList getCurrentCollection()
	 {
		 return currentCollection;
	 }
	 
	 
	 public static void loadSounds()
	 {
		 String soundSelect_bdmv = MenuSettings.getConfig().getProperty("properties.sounds-bdmv.select");
		 String soundActivate_bdmv = MenuSettings.getConfig().getProperty("properties.sounds-bdmv.activate");
		 String soundCoverFlowSelect_bdmv = MenuSettings.getConfig().getProperty("properties.sounds-bdmv.image-flow");
		 
		 soundSelect = new MediaPlayback("soundSelect", "bd://SOUND:" + soundSelect_bdmv);
		 soundActivate = new MediaPlayback("soundActivate", "bd://SOUND:" + soundActivate_bdmv);
		 soundCoverFlowSelect = new MediaPlayback("soundCoverFlowSelect", "bd://SOUND:" + soundCoverFlowSelect_bdmv);
	 }
	 
	 
	 /**
	  * Any exception is only logged. Galleries parsed before a failure stay in the galleries list
	  * and keep their background tracks, but the menus are only built when the whole file parsed.
	  * The reader is closed on every way out.
	  */
	 public static void loadGalleries()
	 {
		InputStreamReader reader = null;
		try
		{
			String path = MenuSettings.getJarPath() + File.separator + "galleries.xml";
			reader = TextFileOpener.openReader(path);
			
			TreeBuilder tb = new TreeBuilder();
			Definition.parse(tb, reader);
			XmlNode xroot = tb.getRoot();
			
			// Builds the tree
			ArrayList roots = new ArrayList();
			// Only direct gallery children of the root become top-level entries; deeper ones are
			// handled by the recursion in parseGallery.
			XmlNode[] topNodes = xroot.getChildrenByName("gallery");
			for (int i = 0; i < topNodes.length; i++)
				roots.add( parseGallery(topNodes[i], null));
				
			// Builds the menus 
			GalleryMenuScreen rootMenu = new GalleryMenuScreen("MenuRootGalleryList", roots);
			rootMenu.disableHeader(false);
			createMenuItems(roots,rootMenu);
		}
		catch (Exception e)
		{
			Logger.log("loadGalleries:" + e);
		}
		finally
		{
			try { if (reader != null) reader.close(); } catch (Exception e) {}
		}
	}
	
	/**
	 * A node with at least one gallery child is a group, and each such child is parsed with the
	 * group as parent. The values those recursive calls return are not kept here. A node without
	 * gallery children is an image gallery. Exceptions, including NumberFormatException from a bad
	 * count, go up to loadGalleries.
	 */
	private static GalleryBase parseGallery(XmlNode node, Gallery parent) throws DataFormatException
	{
		if (node.getChildByName("name") == null)
			throw new DataFormatException("loadGalleries() (Line " + node.getDepth() + "): Gallery must have an name.");
		
		String galleryName = node.getChildByName("name").getValue().trim();
		
		if (node.getChildByName("gallery") != null)
		{
			// This class is a group
			Gallery g = new Gallery(galleryName, parent);
			
			XmlNode[] groupChildren = node.getChildrenByName("gallery");
			int nbGalleries = groupChildren.length;
			
			for (int i = 0; i < nbGalleries; i++)
				parseGallery(groupChildren[i], g); // recursive call
			
			return g;
		}
		else
		{
			// This is an image gallery
			ImageGallery g = new ImageGallery(galleryName, parent);
			
			// Example: images 3, slideshow-mark 100 and image-flow-prefix "sea_" give elements
			// sea_0.png, sea_1.png and sea_2.png, with values 100, 101 and 102.
			int nbimages = Integer.parseInt(node.getChildByName("images").getValue().trim());
			int thumbnailMark = Integer.parseInt(node.getChildByName("thumbnail-mark").getValue().trim());
			int slideShowMark = Integer.parseInt(node.getChildByName("slideshow-mark").getValue().trim());
			String prefix = node.getChildByName("image-flow-prefix").getValue().trim();
			
			g.setThumbnailMark(thumbnailMark);
			
			for (int i = 0; i < nbimages; i++)
			{
				Element image = new Element(g, i);
				image.setName(prefix + i + ".png");
				image.setValue(slideShowMark + i);
			}
			
			// There is one track per page, mapped to the thumbnail mark plus i. A gallery "Sea" with
			// 2 pages gets BG_TNSea0 and BG_TNSea1.
			int nbBg = g.getPageCount();
			
			// Setup the background tracks for the gallery thumbnail view
			for (int i = 0; i < nbBg; i++)
				BackgroundManager.setBackgroundTrack("BG_TN" + galleryName + i, g.getThumbnailMark() + i);
			
			galleries.add(g);
			return g;
		}
	}
	
	
	
	/**
	 * Walks the tree depth-first. A group gets a GalleryMenuScreen over its subGalleries and is
	 * then walked itself. An image gallery gets a SimpleScreen under the current parent. Each
	 * screen is named "Menu" plus the gallery name.
	 */
	private static void createMenuItems(ArrayList roots, Menu parent)
	{
		Iterator it = roots.iterator();
		while (it.hasNext())
		{
			
			GalleryBase item = (GalleryBase) it.next();
			
			if (item instanceof Gallery)
			{
				// its a gallery group
				Gallery galleryGroup = (Gallery) item;
				GalleryMenuScreen p = new GalleryMenuScreen("Menu" + galleryGroup.getName(), parent, galleryGroup.subGalleries);
				createMenuItems(galleryGroup.subGalleries, p);
			}
			else
			{
				new SimpleScreen("Menu" + item.getName(), parent);
			}
		}
	}
	
	
	
	/**
	 * When there are no favorites, MenuNoFavorites opens and the current menu stays open.
	 * Otherwise the current menu is closed and menu bar item 2 is hidden while 3 and 1 are shown.
	 * Three or fewer images open the slideshow; four or more open the image flow.
	 */
	public static void showFavorites(Menu currentMenu)
	{
		Menu.getMenuResource("MenuHelp").close(0);
		Menu.saveMenu(Menu.getMenuResource("MenuRootGalleryList"),0);
		
		
		int size = collectFavorites();
		
		if (size == 0)
		{
			Menu.getMenuResource("MenuNoFavorites").open(0).activate(0);
			return;
		}
		
		currentMenu.close(0);
		MenuBar menuBar = ((MenuBar) Resource.getResource("MenuBar"));
		menuBar.hideItem(2);
		menuBar.showItem(3);
		menuBar.showItem(1);
		if (size < 4)
		{
			Menu.getMenuResource("MenuSlideShow").open(0).activate(0);
		}
		else
		{
			((MenuImageFlow)Resource.getResource("MenuImageFlow")).setHeader("FAVORITES");
			Menu.getMenuResource("MenuImageFlow").open(0).activate(0);
		}
	}
	
	
	
	
	/**
	 * Same flow as showFavorites, except that menu bar item 3 is hidden and item 2 is shown.
	 */
	public static void showRated(Menu currentMenu)
	{
		Menu.getMenuResource("MenuHelp").close(0);
		Menu.saveMenu(Menu.getMenuResource("MenuRootGalleryList"),0);
		
		int nbImages = collectRated();
		
		if (nbImages == 0)
		{
			Menu.getMenuResource("MenuNoRated").open(0).activate(0);
			return;
		}
		currentMenu.close(0);
		MenuBar menuBar = ((MenuBar) Resource.getResource("MenuBar"));
		menuBar.hideItem(3);
		menuBar.showItem(2);
		menuBar.showItem(1);
		
		if (nbImages < 4)
		{
			Menu.getMenuResource("MenuSlideShow").open(0).activate(0);
			return;
		}
		else
		{
			((MenuImageFlow)Resource.getResource("MenuImageFlow")).setHeader("RATED IMAGES");
			Menu.getMenuResource("MenuImageFlow").open(0).activate(0);
			return;
		}
	}
	
	
	
	
	/**
	 * Scans every image of every image gallery, in gallery order. With no favorites the current
	 * collection is left unchanged and 0 is returned.
	 */
	public static int collectFavorites()
	{
	
		ArrayList favorites = new ArrayList();
		
		Iterator it = galleries.iterator();

		while (it.hasNext())
		{
			ImageGallery galleryBase = (ImageGallery)it.next();
			ArrayList images = galleryBase.getImages();
			Iterator it2  = images.iterator();
			
			while (it2.hasNext())
			{
				Element image = (Element)it2.next();
				
				if (image.isFavorite())
				{
					favorites.add(image);
				}
			}
		}
		
		if (favorites.size() == 0)
		{
			// no favorites found, nothing to do here
			Logger.log("GalleryManager:setFavoritesImageCollection(): No favorites found.");
			return 0;
		}
		else
		{
			currentCollectionName = "#favorites#";
			currentCollection = favorites;
			return favorites.size();
		}
	}
	
	
	/**
	 * An image counts as rated when its rating is above zero. Collections.sort is stable, so
	 * images with equal ratings keep their gallery order.
	 */
	public static int collectRated()
	{
		ArrayList ratedImages = new ArrayList();
		
		Iterator it = galleries.iterator();

		while (it.hasNext())
		{
			ImageGallery galleryBase = (ImageGallery)it.next();
			
			ArrayList images = galleryBase.getImages();
			Iterator it2 = images.iterator();
			
			while (it2.hasNext())
			{
				Element image = (Element)it2.next();
				
				if (image.getRating() > 0)
				{
					// The element is rated.
					ratedImages.add(image);
				}
			}
		}
		
		if (ratedImages.size() == 0)
		{
			Logger.log("GalleryManager:setFavoritesImageCollection(): No rated images found.");
			return 0;
		}
		
		Collections.sort(ratedImages, new DescendingRatingComparator());
		
		currentCollectionName = "#rated#";
		currentCollection = ratedImages;
		return ratedImages.size();
	}
	
	/**
	 * The marker name is set before the collection is loaded.
	 */
	public static int loadMetadata(String filename) 
	{
		currentCollectionName = "#metadata#";
		currentCollection =  MetadataLoader.getImageCollection(filename);
		return currentCollection.size();
	}
	
	
	
	/**
	 * Only image galleries are searched, because groups are never added to the list. The first
	 * exact name match is returned; with no match the call logs and returns null.
	 */
	public static ImageGallery findGallery(String galleryBaseName)
	{
		Iterator it = GalleryManager.galleries.iterator();
		
		while (it.hasNext())
		{
			ImageGallery g = (ImageGallery) it.next();
			
			if (g.getName().equals(galleryBaseName))
					return g;
		}
		
		Logger.log("GalleryManager:getGalleryBase(): No matching gallery exists: " + galleryBaseName);
		return null;
	}
}
