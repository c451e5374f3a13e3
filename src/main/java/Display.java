import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.Iterator;

import org.dvb.ui.DVBAlphaComposite;
import org.dvb.ui.DVBGraphics;
import org.dvb.ui.UnsupportedDrawingOperationException;
import org.havi.ui.HScene;

/**
 * Singleton. getInstance returns null until initialize has been called.
 */
public final class Display extends ShapeContainer {

	private HScene scene;
	/* Selected Drawing Target */
	private ScaledGraphics sceneBuffer;

	/** Graphics object used to paint the frame into the video plane buffered image */
	private ImageBuffer painter;
	/* Target for layers of painted elements */
	private ScaledGraphics layerBuffer;

	/* Target for clearing before drawing */
	private ScaledGraphics clearBuffer;
	
	private volatile boolean paused = false;
	
	/**
	 * Fixed full-screen area, used for the initial clear and returned as both background and
	 * foreground.
	 */
	private Rectangle screenBounds = new Rectangle(0,0,1920,1080);
	private static Display instance = null;
	private static volatile Object lock = new Object();
	/**
	 * beginFrame takes from this and endFrame gives back. These calls bracket frame work in
	 * AnimationLoop.run and changeState.
	 */
	private Semaphore frameSync = new Semaphore(1);
	private ArrayList updates = new ArrayList(500);
	private ArrayList displayables = new ArrayList(500);
	private ArrayList eachFrameItems = new ArrayList(500);
	private ArrayList animatedItems = new ArrayList(500);

	private Color clearColor = new Color(0,0,0,0);

	/**
	 * Initializes the one-and-only instance of the display
	 * @param scene the scene painted onto.
	 * @param buffer the image buffer
	 */
	public static void initialize(HScene scene, ImageBuffer buffer) {
		// A second initialize throws, so the instance is never replaced.
		synchronized(lock) {

			if(instance != null) {
				throw new RuntimeException("Display already initialized.");
			}
			
			System.out.println("creating Display ");
			
			instance = new Display(scene, buffer);
			
			System.out.println("created");

		}
	}

	/**
	 * returns the instance of the Display.
	 * @return the one and only unique instance of the Display
	 */
	public static Display getInstance() {
		return instance;
	}
	
	/**
	 * Creates an instance of the Display Shape within the specified scene and image
	 * buffer.
	 * @param scene The screen to be displayed onto within the Display Shape.
	 * @param buffer The image buffer containing the latest frame.
	 */
	private Display(HScene scene, ImageBuffer buffer) {
		super("@Display@");
		
		/* Select this screen for painting */
		this.scene = scene;
		// Src on the scene means presenting overwrites pixels, alpha included, instead of
		// blending. The DVB composite is tried first, with the AWT composite as the fallback.
		Graphics g = this.scene.getGraphics(); 

		this.sceneBuffer = new ScaledGraphics((Graphics2D)g);
		
		boolean dvbComposite = (g instanceof DVBGraphics);
		if(dvbComposite) {
			try {
				((DVBGraphics)g).setDVBComposite(DVBAlphaComposite.Src);
			}
			catch(UnsupportedDrawingOperationException e) {
				dvbComposite = false;
			}
		}
		if(!dvbComposite) {
			this.sceneBuffer.setComposite(AlphaComposite.Src);
		}
		
		// Clears the whole screen to transparent once at creation.
		this.sceneBuffer.setColor(new Color(0,0,0,0));
		this.sceneBuffer.fillRect(screenBounds.x, screenBounds.y, screenBounds.width, screenBounds.height);		
		
		/* Use the provided rendering buffer */
		this.painter = buffer;
		g = buffer.getGraphics();
		
		/* Enable blending for backgrounds */
		this.layerBuffer = new ScaledGraphics((Graphics2D)g);
		this.layerBuffer.setAlpha(1f);
		
		// SrcOver lets layered children blend over what is already drawn.
		dvbComposite = (g instanceof DVBGraphics);
		if(dvbComposite) {
			try {
				((DVBGraphics)g).setDVBComposite(DVBAlphaComposite.SrcOver);
			}
			catch(UnsupportedDrawingOperationException e) {
				dvbComposite = false;
			}
		}
		if(!dvbComposite) {
			this.layerBuffer.setComposite(AlphaComposite.SrcOver);
		}
		
		// A separate Graphics, so the clear buffer's Src composite and color do not change
		// layerBuffer's state.
		Graphics g2 = g.create();
		
		this.clearBuffer = new ScaledGraphics((Graphics2D)g2);
		
		dvbComposite = (g2 instanceof DVBGraphics);
		if(dvbComposite) {
			try {
				((DVBGraphics)g2).setDVBComposite(DVBAlphaComposite.Src);
			}
			catch(UnsupportedDrawingOperationException e) {
				dvbComposite = false;
			}
		}
		if(!dvbComposite) {
			this.clearBuffer.setComposite(AlphaComposite.Src);
		}		
	}
	
	/**
	 * Called to repaint certain regions of the scene.
	 * A union is performed on the bounding regions provided.
	 *
	 * @param regionList Specifies the region rectangles in the current and
	 * cumulative affine coordinate space to be painted.
	 */
	public final synchronized void repaintRegions(ArrayList regionList) {
		this.repaintItems(regionList, true);
	}
	
	/**
	 * Called to repaint certain regions of the scene, either as one
	 * union or region by region.
	 *
	 * @param regionList Specifies the region rectangles in the current and 
	 * cumulative affine coordinate space to be painted.
	 */
	private synchronized void repaintItems(ArrayList regionList, boolean joinRegions) {
		if(paused) return;
		if(joinRegions) {
			// Requires at least one region; flushUpdates returns before this when the list is
			// empty. The margin grows with the count: 3 regions widen the union by 3 px on each
			// side, so width grows by 6.
			BRectangle union = (BRectangle)regionList.get(0);
			int margin = regionList.size();
			for(int i=1; i<regionList.size(); i++)
				union = union.union((BRectangle)regionList.get(i));
			paintRegion((int)union.x-margin, (int)union.y-margin, 
					(int)union.width+(margin<<1), (int)union.height+(margin<<1));
			presentRegion((int)union.x-margin, (int)union.y-margin, 
					(int)union.width+(margin<<1), (int)union.height+(margin<<1));
		}
		else {
			Iterator i = regionList.iterator();
			while(i.hasNext()) {
				BRectangle rect = (BRectangle)i.next();
				// Each region is widened by 1 px on every side.
				paintRegion((int)rect.x-1, (int)rect.y-1, 
						(int)rect.width+2, (int)rect.height+2);
				presentRegion((int)rect.x-1, (int)rect.y-1, 
						(int)rect.width+2, (int)rect.height+2);
			}
		}
		Toolkit.getDefaultToolkit().sync(); // flush x11 buffer to screen
	}
	
	private void paintRegion(int x, int y, int width, int height) {
		// Src replaces old pixels, alpha included, before the children redraw inside the same
		// clip.
		this.clearBuffer.setColor(this.clearColor);
		this.clearBuffer.fillRect(x, y,width, height);
		this.layerBuffer.setClip(x, y, width, height);
		Iterator i = children.iterator();
		SceneElement l;
		while(i.hasNext()) {
			l = (SceneElement)i.next();
			l.paint(this.layerBuffer);
		}
	}
	
	private void presentRegion(int x, int y, int width, int height) {
		this.sceneBuffer.setClip(x, y, width, height);
		// Copies the rendered buffer to the screen, limited to the clip just set.
		painter.draw(sceneBuffer);
	}

	/**
	 * Restarts the display, allowing it to update.
	 */
	public final synchronized void resume() {
		paused = false;
	}
	
	/**
	 * Stops the display, preventing repaints from running.
	 */
	public final synchronized void pause() {
		paused = true;
	}
	
	public final boolean isActive() {
		if(paused) return false;
		else return true;
	}
	
	/**
	 * Tries to acquire the appropriate resources for the current frame.
	 * @return True iff the resources are acquired.
	 */
	public final boolean beginFrame() {
		try {
			this.frameSync.acquire();
			return true;
		}
		catch(InterruptedException e) {
			return false;
		}
	}
	
	/**
	 * Called to release beginFrame resources.
	 */
	public final void endFrame() {
		this.frameSync.release();
	}

	/**
	 * Returns the given bounds unchanged.
	 */
	public final BRectangle layoutBounds(BRectangle bounds) {
		return bounds;
	}

	/**
	 * Does nothing for the Display.
	 */
	public final void paint(ScaledGraphics target) {
		/* Do not invoke methods on Shapes; do not apply any transformations on the Graphics. */
	}

	/**
	 * Returns the full screen bounds.
	 * @return returns the bounds of the display
	 */
	public final BRectangle getBackground() {
		return new BRectangle(screenBounds);
	}

	/**
	 * Returns the full screen bounds.
	 * @return returns the bounds of the display
	 */
	public final BRectangle getForeground() {
		return new BRectangle(screenBounds);
	}
	
	/**
	 * Adds the full screen bounds to the list, creating it if null.
	 */
	public final ArrayList layoutChildren(ArrayList list) {
		if(list == null) list = new ArrayList();
		list.add(getBackground());
		return list;
	}
	
	/**
	 * Adds the full screen bounds to the list, creating it if null.
	 */
	public final ArrayList collectChildren(ArrayList list) {
		if(list == null) list = new ArrayList();
		list.add(getBackground());
		return list;
	}
	
	/**
	 * The item's current bounds are recorded now; contains keeps each item to one entry.
	 */
	public final synchronized void addDisplayable(SceneElement _toAdd) {
		if(paused) return;
		if(!displayables.contains(_toAdd)) {
			displayables.add(_toAdd);
			_toAdd.layoutChildren(updates);
		}
	}
	
	public final synchronized void addAnimated(Displayable _toAdd) {
		if(paused) return;
		if(!displayables.contains(_toAdd)) {
			displayables.add(_toAdd);
			_toAdd.collectBounds(updates);
		}
	}
	
	public final synchronized void removeDisplayable(SceneElement _toRemove) {
		if(paused) return;
		// Queued items are laid out again at flush, so their new bounds are repainted too.
		if(!eachFrameItems.contains(_toRemove)) {
			eachFrameItems.add(_toRemove);
		}
	}
	
	public final synchronized void removeAnimated(Displayable _toRemove) {
		if(paused) return;
		if(!animatedItems.contains(_toRemove)) {
			animatedItems.add(_toRemove);
		}
	}
	
	private synchronized void clearPending() {
		updates.clear();
		displayables.clear();
		eachFrameItems.clear();
		animatedItems.clear();
	}
	
	/**
	 * Collects the pending dirty regions, repaints them and clears
	 * the pending lists.
	 */
	public final synchronized void flushUpdates(boolean joinRegions) {
		// While paused, nothing is laid out or repainted, and the pending lists are kept.
		if(paused) return;
		int i;
		for(i=0; i<eachFrameItems.size(); i++) {
			((SceneElement)eachFrameItems.get(i)).layoutChildren(updates);
		}
		for(i=0; i<animatedItems.size(); i++) {
			((Displayable)animatedItems.get(i)).collectBounds(updates);
		}
		// With nothing collected, the lists stay pending until a later flush.
		if(updates.size() <= 0) return;
		this.repaintItems(updates, joinRegions);
		// Cleared only after the repaint, so added and removed items are painted once per flush.
		this.clearPending();
	}
}
