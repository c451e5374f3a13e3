import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Draws a list of Displayable children under this node's translation, crop, scale and alpha, restoring
 * each afterwards.
 */
public final class CompositeSprite extends DisplayableNode
{
	private ArrayList children;
	
	public CompositeSprite(String name, ArrayList children) throws IllegalArgumentException
	{
		super(name);
		this.children = children;
	}
	
	public final void draw(ScaledGraphics g)
	{
		// A zero or negative scale draws nothing and leaves the graphics state untouched.
		if (scaleX <= 0.0 || scaleY <= 0.0)
		{
			return;
		}
		
		double originalPosX = this.positionX;
		double originalPosY = this.positionY;
		
		g.translateScaled(originalPosX, originalPosY);
		
		Rectangle newClip = null;
		Rectangle origClip = null;
		
		if (crop != null)
		{
			origClip = g.getClipBounds();
			newClip = crop.toRectangle();
			
			if (origClip != null)
			{
				if ((newClip = newClip.intersection(origClip)) == null)
				{
					// The translation is undone before the early return so the caller's origin is
					// unchanged.
					g.translateScaled(-originalPosX, -originalPosY);
					return;
				}
				else
				{
					g.setClipRect(newClip);
				}
			}
			else
			{
				g.setClipRect(newClip);
			}
		}
		
		double originalScaleX = g.getScaleX();
		double originalScaleY = g.getScaleY();
		
		g.setScale((originalScaleX * this.scaleX), (originalScaleY * this.scaleY));
		
		float originalAlpha = g.getAlpha();
		
		g.setAlpha(originalAlpha * this.alpha);
		
		Displayable child = null;
		
		for (Iterator i = this.children.iterator(); i.hasNext();)
		{
			child = (Displayable) i.next();
			child.draw(g);
		}
		
		g.setAlpha(originalAlpha);
		
		if (this.crop != null)
		{
			// The clip is restored before the scale and translation, the reverse of the set-up
			// order.
			g.setClipRect(origClip);
		}
		
		g.setScale(originalScaleX, originalScaleY);
		g.translateScaled(-originalPosX, -originalPosY);
	}
	
	/**
	 * Union of the children's bounds, cut to the crop, with the size scaled and offset by this
	 * node's position. A 10x20 union at (5,5) with scale 2 and position (100,0) gives
	 * (105,5,20,40). With no children the union is an empty rectangle at (0,0). Returns null when
	 * the crop misses the union.
	 */
	public final BRectangle getBounds()
	{
		BRectangle result = null;
		BRectangle current = null;
		Displayable child = null;
		
		for (Iterator i = this.children.iterator(); i.hasNext();)
		{
			child = (Displayable) i.next();
			
			current = child.getBounds();
			
			if (result == null)
			{
				result = current;
			}
			else
			{
				result = result.union(current);
			}
		}
		
		BRectangle bounds = (result == null) ? new BRectangle() : result;
		
		if (this.crop != null)
		{
			if ((bounds = this.crop.intersection(bounds)) == null)
			{
				return null;
			}
		}
		
		double height = this.scaleY * bounds.height;
		double width = this.scaleX * bounds.width;
		double x = this.positionX + bounds.x;
		double y = this.positionY + bounds.y;
		
		return new BRectangle(x, y, width, height);
	}
}
