import java.awt.Rectangle;
import java.util.ArrayList;

/**
 * Like {@link Group Group}, but only holds a single child.
 *
 * <br>
 */
public final class PlacedElement extends Layoutable {

  /**
   * Constructor.<br><br>
   * 
   * Places the child on the display.
   * @param  new_id ID to identify this Element.
   * @param  new_child Resource displayed by this Element.
   * @throws IllegalArgumentException
   */
  public PlacedElement( String new_id, Displayable new_child ) throws IllegalArgumentException{
    super( new_id );
    resource = new_child;
    // Registering as observer lets the child report this element's region when it needs a repaint.
    new_child.addObserver(this);
    // Without an explicit parent the element is placed directly on the Display.
    parent = Display.getInstance();
    Display.getInstance().addChild(this);
  }
  
  
  /**
   * Constructor.<br><br>
   * 
   * Places the child in the given parent.
   * @param  new_id ID to identify this Element.
   * @param  new_child Resource displayed by this Element.
   * @param  new_parent Container to add this Element to.
   * @throws IllegalArgumentException
   */
  public PlacedElement( String new_id, Displayable new_child, ChildContainer new_parent ) throws IllegalArgumentException{
    super( new_id );
    resource = new_child;
    new_child.addObserver(this);
    parent = new_parent;
    new_parent.addChild(this);
  }

    /**
     * {@inheritDoc}
     * 
     * Takes into account the crop of this Element.
     */
    public final BRectangle getBackground()
    {
        BRectangle backgr   = resource.getBounds();
        
        //restrict child's returned bounds to Element's bounds
        if ( this.bounds != null )
        {
            // The child's bounds are limited to this element's bounds. With no overlap the result
            // is null.
            backgr = bounds.intersection( backgr );
            
            //no intersection, nothing to return
            if ( backgr == null )
            {
                return null;
            }
        }
        
        // Only the size is scaled, not the offset. E.g. child (10,0,100,50), scale 2, position
        // (5,5) gives (15,5,200,100).
        double h = backgr.height * scaleY;
        double w = backgr.width * scaleX;
        
        
        double x = posX + backgr.x;
        double y = posY + backgr.y;
        
        return new BRectangle( x, y, w, h );
    }
    
    
    /**
     * Returns the background rectangle moved by the offset, clamped to the
     * int range and laid out by the parent.
     */
    public final BRectangle getForeground()
    {
        BRectangle backgr   = getBackground();
        
        // The offsets are fractions of the scaled size, e.g. offsetX 0.5 with width 200 moves the
        // box 100 to the left.
        double offsetX      = - backgr.width * this.offsetX;
        double offsetY      = - backgr.height * this.offsetY;
    
        // safe calculation of the new placement
        double dx = backgr.x;
        double dy = backgr.y;

        double x  = dx + offsetX;
        if (offsetX < 0.0) {
            if (x > dx) {
                if (backgr.width >= 0.0) {
                    backgr.width += x - Integer.MIN_VALUE;
                }
                x = Integer.MIN_VALUE;
            }
        } else {
            if (x < dx) {
                if (backgr.width >= 0.0) {
                    backgr.width += x - Integer.MAX_VALUE;
                    if (backgr.width < 0.0) {
                        backgr.width = Integer.MAX_VALUE;
                    }
                }
                x = Integer.MAX_VALUE;
            }
        }
        backgr.x = x;

        double y  = dy + offsetY;
        if (offsetY < 0.0) {
            if (y > dy) {
                if (backgr.height >= 0.0) {
                    backgr.height += y - Integer.MIN_VALUE;
                }
                y = Integer.MIN_VALUE;
            }
        } else {
            if (y < dy) {
                if (backgr.height >= 0.0) {
                    backgr.height += y - Integer.MAX_VALUE;
                    if (backgr.height < 0.0) {
                        backgr.height = Integer.MAX_VALUE;
                    }
                }
                
                y = Integer.MAX_VALUE;
            }
        }
        backgr.y = y;
        // Without a parent the rectangle is returned as is. Otherwise the parent lays it out.
        if (this.parent == null) {
            return backgr;
        }
        return parent.layoutBounds(backgr);
    }
    
    
    
    /**
     * Paints the child resource with this Element's position, scale,
     * crop and alpha.
     */
    public final void paint(	ScaledGraphics g1 )
    {
        // Nothing is drawn when the element is invisible or either scale is zero.
        if ( ! visible ){ return; }
        
        // The Element is invisible when a zero scale is set
        if ( ( scaleX == 0. ) || ( scaleY == 0. ) ) { return; }
        
        //translate properties for top left point
        BRectangle backgr   = getBackground();
        // Top-left corner: position minus the offset fraction of the scaled size, the same rule
        // getForeground uses.
        double x            = posX - backgr.width * this.offsetX;
        double y            = posY - backgr.height * this.offsetY;
        
        // This translation is undone on the exit paths below.
        g1.translateScaled( ( x ), ( y ) );
        
        double currentScaleX = g1.getScaleX();
        double currentScaleY = g1.getScaleY();
        // Scales multiply with the current graphics scale, e.g. 0.5 inside 2.0 draws at 1.0. The
        // old scale is restored after drawing.
        g1.setScale( currentScaleX*scaleX, currentScaleY*scaleY );

  
        //set optional crop
        Rectangle old_clip = null;
        if ( bounds != null )
        {
            // The crop is intersected with any existing clip, so an outer clip still applies to
            // the child.
            old_clip	        = g1.getClipBounds();
            Rectangle r         = bounds.toRectangle();
            if (old_clip != null) {
            	r = r.intersection(old_clip);
            	 //if there is no visible rectangle,
	            if ( r == null ){
	                g1.translateScaled( ( -x ), ( -y ) );
	                return;
	            }
	            g1.setClipRect( r );
            } else {
            	g1.setClipRect( r );
            }
        }
        
        //  set translated alpha value
        float priorAlpha    = g1.getAlpha();
        
        // Alpha is multiplied into the inherited value, so nested elements compound. It is
        // restored right after drawing.
        g1.setAlpha( priorAlpha * this.alpha );
        
        //paint the child to the graphics context
        resource.draw(g1);
        
        g1.setAlpha( priorAlpha );
        
        if ( bounds != null )
        {
            // Restores the previous clip, which may be null.
            g1.setClipRect( old_clip );
        }
        
        //reset scale
        g1.setScale( currentScaleX, currentScaleY );
        
        //reset to initial position
        g1.translateScaled( ( -x ), ( -y ) );
    }
    
    
    
    /**
     * Returns a {@link ArrayList ArrayList} which 
     * contains the PlacedElements
     * {@link #getForeground() foreground Rectangle}.
     * @see #getForeground()
     */
    public final ArrayList layoutChildren( ArrayList the_list ) {
      if ( the_list == null ){ the_list = new ArrayList(); }
        
        // Appends to and returns the caller's list, or a new list when it is null.
        the_list.add( getForeground() );
        
        return the_list;
    }

    
    
    /**
     * Returns a {@link ArrayList ArrayList} which 
     * contains the PlacedElements
     * {@link #getBackground() background Rectangle}.
     * @see #getBackground()
     */
    public final ArrayList collectChildren( ArrayList the_list ) {
      if ( the_list == null ){ the_list = new ArrayList(); }
        
        // Same as layoutChildren, but with the background rectangle.
        the_list.add( getBackground() );
        
        return the_list;
    }

	/**
	 * Retrieves the {@link Displayable} resource represented by this {@link PlacedElement}.
	 * @return the {@link Displayable} resource
	 */
	public final Displayable getResource() {
		return this.resource;
	}
}
