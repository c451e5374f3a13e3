/*
 * Draws a sub-rectangle of a NamedImage at the node's position, scaled by the node's scale and
 * optionally cut by a crop rectangle, with alpha multiplied in. The scale, crop and position
 * setters recompute the cached width, height, bounds and draw offsets. draw only reads these
 * cached values, so changes must go through those setters. A crop shifts the image left and up by
 * the scaled crop origin and shrinks the bounds to the scaled crop size.
 */
import java.awt.Rectangle;

public final class ImageSprite extends DisplayableNode
{
	private NamedImage image;
	private Rectangle sourceRect;
	
	/**
	 * Drawn size: the source rectangle's size times the node scale.
	 */
	private double width = 0.0;
	private double height = 0.0;
	
	private BRectangle bounds = new BRectangle();
	/**
	 * Shift applied when drawing so that the cropped region starts at the sprite's position.
	 */
	private double offsetX = 0.0;
	private double offsetY = 0.0;
	
	public ImageSprite(String name, NamedImage image, Rectangle sourceRect) throws IllegalArgumentException
	{
		super(name);
		
		this.image = image;
		this.sourceRect = sourceRect;
		
		this.width = sourceRect.width;
		this.height = sourceRect.height;
		
		// Bounds start at the origin with the unscaled source size until a position, scale or crop
		// setter runs.
		this.bounds.x = 0.0;
		this.bounds.y = 0.0;
		this.bounds.width = this.width;
		this.bounds.height = this.height;
	}
	
	public final void draw(ScaledGraphics g)
	{
		double offX = this.positionX + this.offsetX;
		double offY = this.positionY + this.offsetY;
		
		Rectangle origClip = g.getClipBounds();
		
		if (this.crop != null)
		{
			double scaleX = g.getScaleX();
			double scaleY = g.getScaleY();
			
			Rectangle clip = this.crop.toRectangle();
			// The crop is moved from its own origin to the sprite's position and sized to the
			// scaled bounds in device pixels. For example, bounds of 100x50 at graphics scale 2
			// give a 200x100 clip.
			clip.translate((int) this.positionX - (int) this.crop.x, (int) this.positionY - (int) this.crop.y);
			clip.width = (int) (this.bounds.width * scaleX);
			clip.height = (int) (this.bounds.height * scaleY);
			
			if (origClip != null)
			{
				if ((clip = clip.intersection(origClip)) == null)
				{
					return;
				}
				
				g.setClipRect(clip);
			}
			else
			{
				g.setClipRect(clip);
			}
		}
		
		float origAlpha = g.getAlpha();
		
		g.setAlpha(origAlpha * this.alpha);
		
		// Copies the source rectangle into a destination of the cached width and height. A 40x30
		// source at scale 2 fills 80x60, starting at the offset position.
		g.drawImage(this.image.getIcon(), (int) offX, (int) offY,
		    (int) (offX + this.width), (int) (offY + this.height),
		    this.sourceRect.x, this.sourceRect.y,
		    this.sourceRect.x + this.sourceRect.width,
		    this.sourceRect.y + this.sourceRect.height, null);
		
		// Alpha and clip are put back so that elements drawn after this sprite are unaffected.
		g.setAlpha(origAlpha);
		
		if (this.crop != null)
		{
			g.setClipRect(origClip);
		}
	}
	
	public final NamedImage getImage()
	{
		return this.image;
	}
	
	public final BRectangle getBounds()
	{
		BRectangle result = new BRectangle(this.bounds);
		
		return result;
	}
	
	public final void setImage(NamedImage image, Rectangle sourceRect)
	{
		this.image = image;
		this.sourceRect = sourceRect;
		
		// Re-applies the current scale so that width, height, bounds and offsets follow the new
		// source rectangle's size.
		this.setScale(this.scaleX, this.scaleY);
	}
	
	public final void setScale(double scaleX, double scaleY)
	{
		super.setScale(scaleX, scaleY);
		
		this.width = this.sourceRect.width * this.scaleX;
		this.height = this.sourceRect.height * this.scaleY;
		
		// With a crop of (10,20,50,40) at scale 2, the offset becomes (-20,-40) and the bounds
		// 100x80 at the sprite's position. The cropped area is therefore drawn starting exactly at
		// that position.
		if (this.crop != null)
		{
			this.bounds.x = this.positionX;
			this.bounds.y = this.positionY;
			this.bounds.width = this.width;
			this.bounds.height = this.height;
			
			BRectangle clip = new BRectangle(this.crop);
			clip.x *= this.scaleX;
			clip.y *= this.scaleY;
			clip.width *= this.scaleX;
			clip.height *= this.scaleY;
			
			this.offsetX = -clip.x;
			this.offsetY = -clip.y;
			
			this.bounds.width = clip.width;
			this.bounds.height = clip.height;
		}
		else
		{
			this.bounds.x = this.positionX;
			this.bounds.y = this.positionY;
			this.bounds.width = this.width;
			this.bounds.height = this.height;
			
			this.offsetX = 0.0;
			this.offsetY = 0.0;
		}
	}
	
	public final void setScaleX(double scaleX)
	{
		this.setScale(scaleX, this.scaleY);
	}
	
	public final void setScaleY(double scaleY)
	{
		this.setScale(this.scaleX, scaleY);
	}
	
	/**
	 * Same computation as in setScale, run again because the offsets and bounds depend on both the
	 * crop and the scale.
	 */
	public final void setCrop(BRectangle crop)
	{
		super.setCrop(crop);
		
		if (this.crop != null)
		{
			this.bounds.x = this.positionX;
			this.bounds.y = this.positionY;
			this.bounds.width = this.width;
			this.bounds.height = this.height;
			
			BRectangle clip = new BRectangle(this.crop);
			clip.x *= this.scaleX;
			clip.y *= this.scaleY;
			clip.width *= this.scaleX;
			clip.height *= this.scaleY;
			
			this.offsetX = -clip.x;
			this.offsetY = -clip.y;
			
			this.bounds.width = clip.width;
			this.bounds.height = clip.height;
			
			this.bounds.x = this.positionX;
			this.bounds.y = this.positionY;
		}
		else
		{
			this.bounds.x = this.positionX;
			this.bounds.y = this.positionY;
			this.bounds.width = this.width;
			this.bounds.height = this.height;
			
			this.offsetX = 0.0;
			this.offsetY = 0.0;
		}
	}
	
	/**
	 * Only the bounds' corner moves; width, height and offsets do not depend on position.
	 */
	public final void setPosition(double x, double y)
	{
		super.setPosition(x, y);
		
		this.bounds.x = x;
		this.bounds.y = y;
	}
	
	public final void setPositionX(double x)
	{
		super.setPositionX(x);
		
		this.bounds.x = x;
	}
	
	public final void setPositionY(double y)
	{
		super.setPositionY(y);
		
		this.bounds.y = y;
	}
}
