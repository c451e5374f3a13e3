import java.util.ArrayList;

/**
 * Base class for the visual elements of the menu system.
 * Holds position, alpha, visibility, scale, border and offsets of an element,
 * and can save and restore them. Subclasses implement layoutChildren().
 */
public abstract class Layoutable extends Resource implements  SceneElement
{
	 // Properties and their default values
	 protected ChildContainer parent;

	 protected double posX = 0.0D;
	 protected double posY = 0.0D;
	 protected float alpha = 1.0F;
	 protected boolean visible = true;
	 protected double scaleX = 1.0D;
	 protected double scaleY = 1.0D;

	 protected BRectangle bounds;

	 protected float offsetX = 0.0f;
	 protected float offsetY = 0.0f;

	 /**
	  * Set from the defaults above, because initializers run in order. A reset() before any
	  * refresh() therefore restores the defaults.
	  */
	 private double savedPosX = posX;
	 private double savedPosY = posY;
	 private float	savedAlpha = alpha;
	 private boolean savedVisible = visible;
	 private double savedScaleX = scaleX;
	 private double savedScaleY = scaleY;
	 private BRectangle savedBounds = null;
	 private float	savedOffsetX = offsetX;
	 private float	savedOffsetY = offsetY;

	 protected Displayable resource;


	public Layoutable(String id) throws IllegalArgumentException
	{
		super(id);
	}


	 public final ChildContainer getOwner()
	 {
			return parent;
	 }


	 public final void setOwner(ChildContainer owner)
	 {
		parent = owner;
	 }


	 /**
	  * Saves all current changeable properties into the savedXX fields.
	  * This is like a back-up to restore later.
	  */
	 public void refresh()
	 {
		  savedPosX = posX;
		  savedPosY = posY;
		  savedAlpha = alpha;
		  savedVisible = visible;
		  savedScaleX = scaleX;
		  savedScaleY = scaleY;
		  // The border is saved as a copy, so later changes to the border do not alter the backup.
		  if (bounds != null)
				savedBounds = new BRectangle(bounds);
		  else savedBounds = null;
		  savedOffsetX = offsetX;
		  savedOffsetY = offsetY;
	 }


	 /**
	  * Restores the state saved using the refresh() method.
	  */
	 public void reset()
	 {
		  posX = savedPosX;
		  posY = savedPosY;
		  alpha = savedAlpha;
		  visible = savedVisible;
		  scaleX = savedScaleX;
		  scaleY = savedScaleY;
		  bounds = savedBounds;
		  offsetX = savedOffsetX;
		  offsetY = savedOffsetY;
	 }


	 public final void setX(double x)
	 {
		 	posX = x;
	 }


	 public final void setY(double y)
	 {
		 	posY = y;
	 }


	 public final void setPosition(double x, double y)
	 {
			posX = x;
			posY = y;
	 }


	 public final double getX()
	 {
			return posX;
	 }


	 public final double getY()
	 {
			return posY;
	 }


	 public final void setAlpha(float a)
	 {
			alpha = a;
	 }


	 public final float getAlpha()
	 {
			return alpha;
	 }


	 /**
	  * Sets the alpha and repaints the regions of the element.
	  */
	 public final void changeAlpha(float a)
	 {
		 	Display d = Display.getInstance();
		 	d.beginFrame();
		 	ArrayList rgn = null;
		 	{
				 alpha = a;
				 // Only the list returned after the change is repainted.
				 rgn = layoutChildren(null);
		 	}
		 	d.repaintRegions(rgn);
		 	d.endFrame();
	 }


	 public final void setVisible(boolean b)
	 {
			visible = b;
	 }


	 public final boolean isVisible()
	 {
			return visible;
	 }


	 /**
	  * Sets the visibility and repaints the regions of the element.
	  */
	 public final void setEnabled(boolean b)
	 {
		 	Display d = Display.getInstance();
		 	d.beginFrame();
		 	ArrayList rgn = null;
		 	{
				 visible = b;
				 rgn = layoutChildren(null);
		 	}
		 	d.repaintRegions(rgn);
		 	d.endFrame();
	 }


	 public final void setScale(double sx, double sy)
	 {
			scaleX = sx;
			scaleY = sy;
	 }


	 public final void setScaleX(double sx)
	 {
			scaleX = sx;
	 }


	 public final void setScaleY(double sy)
	 {
			scaleY = sy;
	 }


	 public final double getScaleX()
	 {
			return scaleX;
	 }


	 public final double getScaleY()
	 {
			return scaleY;
	 }


	 /**
	  * Scales the element to 85% and repaints the old and new regions.
	  * The arguments are not used.
	  */
	 public final void changeScale(double sx, double sy)
	 {
		  {
				Display d = Display.getInstance();
				d.beginFrame();
				ArrayList rgn = new ArrayList();
				// Regions are collected before and after the resize, so the area the element no
				// longer covers is repainted too.
				layoutChildren(rgn);

				this.setScale(0.85, 0.85);

				layoutChildren(rgn);

				d.repaintRegions(rgn);
				d.endFrame();
		  }

	 }


	 public final void setBorder(BRectangle b)
	 {
			// The border is stored as a copy, and null removes it.
			if (b==null)
				 bounds = null;
			else bounds = new BRectangle(b);
	 }


	 public final BRectangle getBorder()
	 {
			// A copy is returned, so callers cannot change the border without setBorder.
			if (bounds==null)
				 return null;
			else return new BRectangle(bounds);
	 }


	 // Sets the border and repaints the old and new regions.
	 public final void changeBorder(BRectangle b)
	 {
		 	Display d = Display.getInstance();
		 	d.beginFrame();
		 	ArrayList rgn = null;
		 	{
				 rgn = new ArrayList();
				 // Old and new regions go into one list, so a smaller border also repaints what it
				 // uncovered.
				 layoutChildren(rgn);
				 setBorder(b);
				 layoutChildren(rgn);
		 	}
		 	d.repaintRegions(rgn);
		 	d.endFrame();
	 }


	 /**
	  * Sets the horizontal and vertical offsets.
	  */
	 public final void setOffset(float offsetX, float offsetY)
	 {
			this.offsetX = offsetX;
			this.offsetY = offsetY;
	 }


	 /**
	  * Sets the horizontal offset to 0.5; the argument is not used.
	  */
	 public final void centerOffsetX(float value)
	 {
		 	offsetX = 0.5f;
	 }


	 public final float getOffsetX()
	 {
			return offsetX;
	 }


	 public final float getOffsetY()
	 {
			return offsetY;
	 }


	 public abstract ArrayList layoutChildren(ArrayList list);
}
