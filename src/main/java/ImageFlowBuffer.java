/*
 * Keeps seven off-screen image buffers filled with the images around a target position in a list,
 * loading them on a background thread. resetBuffers must run before run() to create the buffers,
 * and setImages must supply a non-empty list. setImages is refused while the thread is alive. The
 * loop polls every 250 ms; when setTargetIndex moves the target, it copies each missing image of
 * the new window into a buffer that holds an image outside that window. stop ends the loop, after
 * which the buffers are destroyed and isFinished turns true.
 */
import java.awt.Graphics;
import java.awt.Image;
import java.util.ArrayList;
import java.util.Iterator;

public final class ImageFlowBuffer implements Runnable
{
	private ArrayList buffers;
	private int count;
	/**
	 * alive is cleared by stop from another thread and read by the loop. finished tells callers
	 * that run has released the buffers.
	 */
	private volatile boolean alive = false;
	private volatile boolean finished = false;
	/**
	 * Target whose window was last processed. It and targetIndex both start at -1, so nothing
	 * loads until setTargetIndex gives a new value.
	 */
	private int lastIndex = -1;
	private volatile int targetIndex = -1;
	private ArrayList imageList;
	private String imageDirectory;
	
	public ImageFlowBuffer()
	{
	}
	
	public ImageFlowBuffer(String imageDirectory)
	{
		if (this.alive)
		{
			Logger.log("ImageFlowImageManager:setImageDirectory(): Cannot set image directory while manager is alive");
			return;
		}
		
		this.imageDirectory = imageDirectory;
	}
	
	public final void resetBuffers(int targetIndex)
	{
		this.finished = false;
		this.lastIndex = -1;
		this.targetIndex = -1;
		this.buffers = new ArrayList();
		Image img = null;
		NamedImage nimg = null;
		
		// A buffer named "null" holds no listed image yet, so any window can claim it.
		for (int i = 0; i < 7; i++)
		{
			img = ImageLoader.getInstance().createBuffer(657, 495);
			
			nimg = new NamedImage("null", img);
			this.buffers.add(nimg);
		}
	}
	
	public final void setImages(ArrayList imageList)
	{
		if (this.alive)
		{
			Logger.log("ImageFlowImageManager:setImages(): Cannot set images while manager is alive");
			return;
		}
		
		this.imageList = imageList;
		this.count = this.imageList.size();
	}
	
	public final void stop()
	{
		this.alive = false;
	}
	
	public final boolean isFinished()
	{
		return this.finished;
	}
	
	public final int getCount()
	{
		return this.count;
	}
	
	public final int getCurrentIndex()
	{
		return this.lastIndex;
	}
	
	public final synchronized void setTargetIndex(int targetIndex)
	{
		this.targetIndex = targetIndex;
	}
	
	public final void run()
	{
		this.alive = true;
		
		while (this.alive)
		{
			if (this.targetIndex != this.lastIndex)
			{
				// newIndex is what lastIndex records once this window is done. If the target
				// changes meanwhile, the next pass sees the difference and loads again.
				int newIndex = this.targetIndex;
				int center = this.targetIndex;
				
				String[] targets = new String[this.buffers.size()];
				int range = targets.length / 2;
				// Window centred on the target, wrapping around the list. With 7 buffers the range
				// is 3, so target 1 of 10 images gives min 8 and images 8,9,0,1,2,3,4. Taking the
				// remainder before adding count keeps min non-negative however few images there
				// are: target 0 of 2 images gives min 1.
				int min = ((center - range) % this.count + this.count) % this.count;
				
				for (int i = 0; i < targets.length; i++)
				{
					Element element = (Element) this.imageList
					    .get((min + i) % this.count);
					targets[i] = element.getName();
				}
				
				for (int i = 0; i < targets.length; i++)
				{
					String targetImage = targets[i];
					
					// Images already in a buffer are left alone, so moving the target by one loads
					// only the single image that entered the window.
					NamedImage bufImage = findBuffer(targetImage);
					
					if (bufImage == null)
					{
						// Takes the first buffer whose image is outside the current window, so no
						// image still needed is overwritten.
						for (Iterator k = this.buffers.iterator(); k.hasNext();)
						{
							NamedImage b = (NamedImage) k.next();
							boolean candidate = true;
							String name = b.getName();
							
							for (int j = 0; j < targets.length; j++)
							{
								if (name.equals(targets[j]))
								{
									candidate = false;
									break;
								}
							}
							
							if (candidate)
							{
								bufImage = b;
								// Renamed before drawing so that getBuffer stops returning this
								// buffer for its old image while the new one is drawn in.
								bufImage.setName("null");
								break;
							}
						}
						
						if (bufImage == null)
						{
							// This image stays unbuffered until the target changes again, because
							// lastIndex is still advanced below.
							Logger.log("Re-buffering necessary, but all buffers in use.");
						}
						else
						{
							ImageLoader.getInstance().loadImage(this.imageDirectory,
							    targetImage);
							
							// The resource key is the file name without its last extension:
							// photo.jpg gives photo.
							String key = targetImage.substring(0, targetImage.lastIndexOf("."));
							ImageSprite resource = (ImageSprite) Resource.getResource(key);
							Image source = resource.getImage().getIcon();
							Graphics g = bufImage.getIcon().getGraphics();
							
							g.drawImage(source, 0, 0, null);
							g.dispose();
							// The pixels now live in the buffer, so the loaded image is handed
							// back to ImageLoader at once.
							ImageLoader.getInstance().unloadImage(targetImage);
							bufImage.setName(targetImage);
						}
					}
				}
				
				this.lastIndex = newIndex;
			}
			
			try
			{
				Thread.sleep(250L);
			}
			catch (Exception e)
			{
			}
		}
		
		// Reached only after stop. The buffers are destroyed before finished is set, so a caller
		// waiting on isFinished knows they are gone.
		for (int i = this.buffers.size() - 1; i >= 0; i--)
		{
			NamedImage b = (NamedImage) this.buffers.get(i);
			ImageLoader.getInstance().destroyBuffer(b.getIcon());
		}
		
		this.buffers.clear();
		this.buffers = null;
		this.finished = true;
	}
	
	/**
	 * Returns null while the image at index is not yet in a buffer, for example before the
	 * background thread reaches it.
	 */
	public final NamedImage getBuffer(int index)
	{
		return findBuffer(((Element) this.imageList.get(index)).getName());
	}
	
	private NamedImage findBuffer(String target)
	{
		for (Iterator i = this.buffers.iterator(); i.hasNext();)
		{
			NamedImage img = (NamedImage) i.next();
			
			if (img.getName().equals(target) && img.hasIcon())
			{
				return img;
			}
		}
		
		return null;
	}
}
