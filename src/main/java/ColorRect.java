import java.awt.Color;
import java.awt.Rectangle;

/**
 * An object that represents a simple rectangle filled
 * with a single color.
 */
public final class ColorRect extends DisplayableNode {

    private Color color;
    
    /**
     * Base sizes are kept so each setScale derives from them instead of compounding. Base 100 at
     * scale 0.5 and then 2 gives 200, not 100.
     */
    private int baseWidth = 0, baseHeight = 0;
    private double width = 0d, height = 0d;
    
    /**
     * Creates a new ColorRect.
     * @param id The id of the ColorRect.
     * @param width The width of the rectangle.
     * @param height The height of the rectangle.
     * @param c The color to draw the rectangle.
     */
    public ColorRect(final String id, final int width, final int height, final Color c)
        throws IllegalArgumentException {
        super(id);
        
        this.baseWidth = width;
        this.width = width;
        this.baseHeight = height;
        this.height = height;
        this.color = c;
    }
    
    /**
     * Draws the ColorRect.
     * @param g The Graphics to draw the ColorRect.
     */
    public final void draw(final ScaledGraphics g) {
        // The clip in force on entry is saved and restored at the end, but only when crop set a
        // new one.
        final Rectangle finalRectangle = g.getClipBounds();
        
        if (this.crop != null) {
            final double oldXScale = g.getScaleX(), oldYScale = g.getScaleY();
            final Rectangle r = this.crop.toRectangle();
            
            // The crop keeps its position, but its size becomes the drawn size times the graphics
            // scale: width 50 at scale 2 gives 100.
            r.width = (int) (this.width * oldXScale);
            r.height = (int) (this.height * oldYScale);      
            
            if (finalRectangle != null) {
                final Rectangle replaceRect = r.intersection(finalRectangle);                
                if (replaceRect != null) { // If it could be null, then the region is outside the clip. No drawing is necessary.
                    g.setClipRect(replaceRect);
                } else { // Nothing to draw - the clipped region does not contain anything.
                    // Returns before alpha or colour is changed, so nothing needs restoring.
                    return;
                }
            } else { // Set it to be the crop area.
                g.setClipRect(r);
            }
        }
        
        // Make a note of the original alpha and then set it to
        // correct alpha transparency.
        final float oldAlpha = g.getAlpha();
        // Alpha is multiplied into the caller's alpha and restored after the fill.
        g.setAlpha(oldAlpha * this.alpha);
        
        final Color oldColor = g.getColor();
        g.setColor(this.color);
        // Position and size are truncated to int for the fill.
        g.fillRect((int)this.positionX, (int)this.positionY, (int)this.width, (int)this.height);
        g.setColor(oldColor);
        
        g.setAlpha(oldAlpha);

        // Reset the clipping region to previous.
        if (this.crop != null) {
            g.setClipRect(finalRectangle);
        }
    }
    
    /**
     * Gets a new BRectangle for the ColorRect.
     * @return The bounds for the ColorRect.
     */
    public final BRectangle getBounds() {
        return new BRectangle(new BRectangle(this.positionX, this.positionY,
                this.width, this.height));
    }
    
    /**
     * Sets the scale for the ColorRect and recomputes the drawn width/height
     * from the base width/height.
     * @param x The x scale value to set.
     * @param y The y scale value to set.
     */
    public final void setScale(final double x, final double y) {
        super.setScale(x, y);
        // Drawn size is always recomputed from the base size, never from the current width and
        // height.
        this.width = this.baseWidth * this.scaleX;
        this.height = this.baseHeight * this.scaleY;
    }

    /**
     * Sets the scale of width of the ColorRect.
     * @param x The width scale.
     */
    public final void setScaleX(final double x) {
        // Goes through setScale so the width is recomputed and the y scale is kept.
        this.setScale(x, this.scaleY);
    }
    
    /**
     * Sets the height scale of the ColorRect.
     * @param y The height scale.
     */
    public final void setScaleY(final double y) {
        this.setScale(this.scaleX, y);
    }
}
