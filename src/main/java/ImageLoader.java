/*
 * A single shared loader that decodes PNG and JPG files into NamedImage entries, keyed by file
 * name, and blocks until each image has finished loading. For every image it registers ImageSprite
 * resources. A plain image gets one sprite covering the whole image. An image with a composite
 * data file of the same base name gets one sprite per data line, each a rectangle cut out of the
 * shared image. The pixels of decoded images and of buffers made by createBuffer are summed
 * against a limit. Progress goes to the registered listeners, and setScene must be called before
 * createBuffer.
 */
import java.awt.Container;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.StringTokenizer;

import org.havi.ui.HScene;

public final class ImageLoader
{
	/**
	 * Created by the first getInstance call.
	 */
	private static ImageLoader instance = null;
	/**
	 * Every wait uses tracker ID 0. waitForImage removes each image once it is done, so ID 0 only
	 * ever holds the image that is being waited for.
	 */
	private MediaTracker mediaTracker;

	private ArrayList listeners;

	private ArrayList images;
	private ArrayList buffers; // contains Image Buffers
	/**
	 * When false, notifyProgress and notifyUpdate return at once.
	 */
	private boolean enabled = true;
	/**
	 * When true, reloading a file that already has an icon keeps the old image instead of decoding
	 * it again.
	 */
	private boolean cacheOldImages = true;

	// for keeping track of total image buffer consumption
	private long bufferUsage = 0;
	/**
	 * The limit is in pixels. A 1920x1080 image is 2,073,600 px, so about five full-HD images fit
	 * before addBufferUsage throws.
	 */
	private long bufferLimit = 11375000;
	private HScene scene;

	
	protected ImageLoader()
	{
		// MediaTracker needs a component to track images against; a bare Container serves that
		// purpose.
		mediaTracker = new MediaTracker(new Container());
		listeners = new ArrayList();
		images = new ArrayList();
		buffers = new ArrayList();
	
		try
		{
			String jarPath = System.getProperty("bluray.vfs.root") + File.separator + "BDMV" + File.separator + "JAR" + File.separator + "00000";
		}
		catch (Exception e)
		{
			Logger.log(e.toString());
		}
	}

	
	public static ImageLoader getInstance()
	{
		if (instance == null)
			instance = new ImageLoader();
		
		return instance;
	}

	
	public final void setScene(HScene s)
	{
		scene = s;
	}

	
	/**
	 * Files come in listFiles order, which is not guaranteed. After each file the listeners get
	 * (i+1)/n, so 4 files give 0.25, 0.5, 0.75 and 1.0. The method returns true even when some
	 * files failed to decode, and false only for a bad directory or when no file matches.
	 */
	public final boolean loadDirectory(String dirPath)
	{
		File dir = new File(dirPath);
		if(!validateDirectory(dir)) 
			return false; 

		File[] files = dir.listFiles(new ImageFileFilter(this));
	    File file;

	    int nbFiles = files.length;
	    if (nbFiles == 0)
		{
	        Logger.log("ImageLoader: There are no images to load in the specified Dir.");
	        return false;
	    }
	    
	    for (int i = 0; i < nbFiles ; i++)
		{
	        file = files[i];
	        loadFile(file);

	        // notify the listeners of the progress
	        float progress = (float)(i+1) / (float)nbFiles;
	        notifyProgress(progress);
	    }

	    System.gc();
	    return true;
	}

	
	/**
	 * Loads one file and reports progress 1. It returns false when the directory or the file is
	 * missing or unreadable.
	 */
	public final boolean loadImage(String dirPath, String fileName)
	{
		File dir = new File(dirPath);
		
		if(!validateDirectory(dir)) 
			return false;
		
		File test = new File(dirPath + File.separator + fileName);

		if(!test.exists() || !test.canRead())
		{
			Logger.log("ImageLoader: Load(): File " + fileName + " not valid.");
			return false;
		}
		
		loadFile(test);
        notifyProgress(1);
        System.gc();
	    return true;
	}
	
	
	private void loadFile(File targetFile)
	{
		String filename = targetFile.getName();
		Logger.log("ImageLoader: Loading: " + filename);

		// The extension check is case-sensitive except for the all-upper forms, so "a.Png" is
		// rejected.
		if(!filename.endsWith(".png") && !filename.endsWith(".jpg") && !filename.endsWith(".PNG") && !filename.endsWith(".JPG") ) 
		{
	        Logger.log("ImageLoader: doLoad(): File to load is not a valid image file.");
	        return;
		}

		// This is the composite-image, which may be an image or a buffer
		NamedImage namedImage;
		
		// Entries are keyed by the full file name, extension included, such as "logo.png".
		int idx = indexOf(filename);
		
		if (idx != -1)
		{
			// Composite image exists.
			namedImage = (NamedImage) images.get(idx);
			
			if (namedImage.hasIcon())
			{
				Logger.log("ImageLoader: compositeImage " + namedImage.getName() + " exists, and image has already been loaded.");
				if (cacheOldImages)
				{
					Logger.log("ImageLoader: Caching old image. No reloading.");
				}
				else
				{
					Logger.log("ImageLoader: Unloading old image and loading new one.");
					unloadImage(namedImage.getName());
				}
			}
			
			// Checked again because the else branch above may just have cleared the icon. An entry
			// left by unloadImage also comes through here.
			if (!namedImage.hasIcon())
			{
				String path = targetFile.getPath();
				
				// waitForImage returns null on a load error, so the icon can stay empty here.
				Image image = waitForImage(Toolkit.getDefaultToolkit().createImage(path));
				namedImage.setIcon(image);
			}
		}
		else
		{
			// Composite image is new.
			String path = targetFile.getPath();		
			Image image = Toolkit.getDefaultToolkit().createImage(path);
			
			image = waitForImage(image);
			// Composite image based on the name, i.e. testimage.png
			namedImage = new NamedImage(filename, image); 
			images.add(namedImage);	
		}
		
		File compositeDataFile = findCompositeFile(targetFile); 

		if (compositeDataFile != null)
		{
			loadComposite(namedImage, compositeDataFile);
		}
		else
		{
			// This is a SINGLE image that does NOT contain child images.
			// If an ImageSprite by this name already exists, its image is replaced,
			// otherwise a new ImageSprite is created. A file that could not be decoded has no
			// icon and gives an empty sprite, so the rest of the directory still loads.
			String spriteName = filename.substring(0, filename.lastIndexOf("."));
			// Example: "logo.png" gives the sprite "logo" with a rectangle the size of the whole
			// decoded image.
			Rectangle r = !namedImage.hasIcon() ? new Rectangle() : new Rectangle(0, 0,  namedImage.getIcon().getWidth(null),  namedImage.getIcon().getHeight(null));
			
			if (Resource.hasResource(spriteName))
			{
				ImageSprite imgSprite = (ImageSprite) Resource.getResource(spriteName);
				imgSprite.setImage(namedImage, r);
			}
			else
			{
				new ImageSprite(spriteName, namedImage, r);
			}
		}
	}

	
	/**
	 * The entry stays in the images list with a null icon, so a later loadFile of the same name
	 * reuses it. Its pixels are removed from the usage total before the image is flushed.
	 */
	public final void unloadImage(String imageName)
	{
		int idx = indexOf(imageName);
		
		if (idx == -1)
		{
	        Logger.log("ImageLoader: Cannot unload " + imageName + ". It's not loaded.");
	        return;			
		}
		
		// This is the composite-image, which may be an image or a buffer
		NamedImage namedImage;
		namedImage = (NamedImage) images.get(idx);
		
		if (namedImage.hasIcon())
		{
			Image image = namedImage.getIcon();
			try 
			{ 
				this.removeBufferUsage(image);
				image.flush();
				System.gc();
			} 
			catch (Exception e) 
			{
				Logger.log("ImageLoader: " + e.toString()); 
			}
			
			namedImage.setIcon(null);
		}
		else
		{
			Logger.log("ImageLoader: " + imageName + " has no image data. Nothing to unload.");
		}

        notifyUpdate(1);
        Logger.log("ImageLoader: Unloaded " + imageName + " from buffer.");
  
	}
	
	
	/**
	 * Needs setScene first. The pixels are counted before the image is put in buffers, so when the
	 * limit throws, the buffer is not listed.
	 */
	public final Image createBuffer(int width, int height)
	{
		if (scene == null)
			throw new RuntimeException("ImageLoader: HScene not initialized. Cannot create image buffer.");
		
		Image image = scene.createImage(width,height);
		
		addBufferUsage(image);
		buffers.add(image);

		return image;
	}
	
	
	
	/**
	 * Accepts only images returned by createBuffer. Each one is taken out of the list and the
	 * usage total before it is flushed.
	 */
	public final void destroyBuffer(Image image)
	{
		if (!buffers.contains(image))
			throw new RuntimeException("ImageLoader: Cannot destroy buffer image. Id does not exist.");

		try
		{
			buffers.remove(image);
			removeBufferUsage(image);
			image.flush();
			System.gc();
		}
		catch (Exception e)
		{
			Logger.log("ImageLoader: " + e.toString());
		}
	}

	
	
	/**
	 * Linear search for the first exact name match; returns -1 when there is none.
	 */
	private int indexOf(String imageName)
	{
		int idx = -1;
		for (int i = 0; i < images.size(); i++)
		{
			NamedImage img = (NamedImage) images.get(i);
			if (img.getName().equals(imageName))
			{
				idx = i;
				break;
			}
		}
	
		return idx;
	}
	
	
	/**
	 * Blocks the calling thread until the image is fully loaded or fails. A failed or interrupted
	 * load returns null and adds nothing to the usage total. addBufferUsage may throw after a
	 * successful load.
	 */
	private Image waitForImage(Image image)
	{
		try 
		{
		    mediaTracker.addImage(image, 0);
		    mediaTracker.waitForAll();

		    boolean isError = mediaTracker.isErrorID(0);
		    mediaTracker.removeImage(image, 0);

		    if (isError) 
		    {
		    	Logger.log("Failed to load image");
		        return null;
		    }
		    addBufferUsage(image);
		    return image;
		} 
		catch (InterruptedException e) 
		{
		    e.printStackTrace();
		    return null;
		}
	}
	
	
	
	/**
	 * The checks run in order: exists, is a directory, is readable. The first one that fails is
	 * logged and the method returns false.
	 */
	private static boolean validateDirectory(File dir)
	{
		if(!dir.exists())
		{
			Logger.log("ImageLoader: Directory does not exist");
			return false;
		}
		if(!dir.isDirectory())
		{
			Logger.log("ImageLoader: Path is not a directory");
			return false;
		}
		if(!dir.canRead())
		{
			Logger.log("ImageLoader: Path cannot be read");
			return false;
		}
	
		return true;
	
	}
	
	
	/**
	 * Each line is "name.ext,x,y,w,h". For example, "icon.png,10,20,32,32" makes the sprite "icon"
	 * with the rectangle (10,20,32,32) in the parent image. A line with the wrong field count
	 * stops reading, and sprites from the earlier lines stay registered. A bad number is logged
	 * through the catch.
	 */
	private void loadComposite(NamedImage parent, File compositeFile)
	{
		BufferedReader dataReader = null;
		try
		{
			if (!compositeFile.canRead())
			{
				Logger.log("ImageLoader: Cannot read composite data file: " + compositeFile.getName());
				return;
			}
			
			dataReader = new BufferedReader(new FileReader(compositeFile));
			String line;

			while ((line = dataReader.readLine()) != null)
			{
				// StringTokenizer skips empty tokens, so "a,,1,2,3" yields four fields and is
				// treated as corrupted.
				ArrayList data = tokenize(line,",");
				
				if (data.size() != 5)
				{
					Logger.log("ImageLoader: Composite data corrupted: " + compositeFile.getName());
					Logger.log("ImageLoader: Line: " + line);
					return;
				}
				
				String imageName = ((String)data.get(0)).substring(0, ((String)data.get(0)).lastIndexOf("."));
				int x = Integer.parseInt((String)data.get(1));
				int y = Integer.parseInt((String)data.get(2));
				int w = Integer.parseInt((String)data.get(3));
				int h = Integer.parseInt((String)data.get(4));
				
				Rectangle r = new Rectangle(x,y,w,h);
				
				if (Resource.hasResource(imageName))
				{
					// The image sprite exists already; just change its image data.
					ImageSprite imgSprite = (ImageSprite) Resource.getResource(imageName);
					imgSprite.setImage(parent, r);
				}
				else
				{
					// This is a NEW image		
					new ImageSprite(imageName, parent, r);
				}
			}
		}
		catch (Exception e)
		{
			Logger.log(e.toString());
		}
		finally
		{
			// Closed on every way out: the end of the file, a corrupted line or an exception.
			try
			{
				if (dataReader != null)
					dataReader.close();
			}
			catch (IOException e)
			{
			}
		}
	}
	
	
	
	/**
	 * Returns the first sibling file accepted by CmpFileFilter whose name, up to the last dot,
	 * equals the image's; otherwise null.
	 */
	private File findCompositeFile(File original)
	{
		File match = null;
		
		CmpFileFilter filter = new CmpFileFilter(this);
		File parentDir = new File(original.getParent());
		File[] list = parentDir.listFiles(filter);
		
		String target = original.getName();
		target = target.substring(0, target.lastIndexOf("."));
		
		for (int i = 0; i < list.length; i++)
		{
			String fName = list[i].getName();
			fName = fName.substring(0, fName.lastIndexOf("."));
			
			if (fName.equals(target))
			{
				match = list[i];
				break;
			}
		}
		
		return match;
	}
	
	
	/**
	 * Image.getWidth(null) is -1 while the size is unknown. The exception is thrown after the
	 * pixels are added, so once the total reaches the limit, every later add throws too.
	 */
	private void addBufferUsage(Image buffer) throws RuntimeException
	{
		long pixels = buffer.getWidth(null) * buffer.getHeight(null);
		bufferUsage += pixels;
		Logger.log("ImageLoader: Added " + pixels + "px to total buffer usage. Total=" + bufferUsage +"px");
		
		if (bufferUsage >= bufferLimit)
			throw new RuntimeException("ImageLoader: ****** WARNING: GOING OVER BUFFER LIMIT! ******");
	}
	
	
	private void removeBufferUsage(Image buffer)
	{
		long pixels = buffer.getWidth(null) * buffer.getHeight(null);
		bufferUsage -= pixels;
		Logger.log("ImageLoader: Removed " + pixels + "px from total buffer usage.");
	}
	
	
	private void notifyProgress(float progress)
	{
		if (!enabled)
			return;
		
		for (int i = 0; i < listeners.size(); i++)
		{		
			ProgressListener listener = (ProgressListener) listeners.get(i);
			listener.setProgress(progress);
		}
	}
	
	
	private void notifyUpdate(float progress)
	{
		if (!enabled)
			return;
		
		for (int i = 0; i < listeners.size(); i++)
		{		
			listeners.get(i);
		}
	}
	
	
	public final void addListener(ProgressListener t)
	{
		if (!listeners.contains(t))
			listeners.add(t);
	}
	
	
	/**
	 * A new empty list replaces the old one; nothing is called on the old listeners.
	 */
	public final void clearListeners()
	{
		listeners = null;
		listeners = new ArrayList();
	}
	

	
	/**
	 * Empty fields between delimiters are dropped rather than returned as empty strings.
	 */
	private static ArrayList tokenize(final String sentence, final String delimeter)
    {
        StringTokenizer st = new StringTokenizer(sentence, delimeter);
        ArrayList tokens = new ArrayList();
        
        while (st.hasMoreTokens()) tokens.add(st.nextToken());
        return tokens;
    }
}
