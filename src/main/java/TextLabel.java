import java.awt.Rectangle;

/**
 * An Element that draws text using Bitmap Fonts.
 */
public final class TextLabel extends DisplayableNode {
    private BitmapFont font;
    private TextHolder text;
    
    /**
     * Creates a new text label. The <code>fontName</code> must refer to a
     * resource that is an instance of <code>BitmapFont</code>.
     * @param name The name of the element.
     * @param fontName The name of the font to use when drawing.
     * @throws IllegalArgumentException If the <code>name</code> is already in use
     * or no resource is registered under <code>fontName</code>.
     */
    public TextLabel(final String name, final String fontName) throws IllegalArgumentException {
        super(name);
        // getResource throws IllegalArgumentException for an unknown name. A resource that is not
        // a BitmapFont fails this cast with ClassCastException.
        this.font = (BitmapFont)Resource.getResource(fontName);
        this.text = new TextHolder("");
    }
    
    /**
     * Draws the text for the TextLabel.
     * @param g The ScaledGraphics to draw the text.
     */
    public final void draw(final ScaledGraphics g) {
        // A zero scale draws nothing and returns before g is changed at all.
        if (scaleX == 0 || scaleY == 0) {
            return;
        }
        
        final double xOff = this.positionX;
        final double yOff = this.positionY;
        
        // Translation is applied before the label's scale is multiplied in, so the offset uses the
        // caller's scale. It is undone last, in the reverse order of setup.
        g.translateScaled(xOff, yOff);
        
        // The caller's scale is multiplied, not replaced, and is restored after the text is drawn.
        final double oldXScale = g.getScaleX(), oldYScale = g.getScaleY();
        g.setScale(oldXScale * this.scaleX, oldYScale * this.scaleY);
        
        // Set the clipping region to crop area.
        Rectangle oldR = null;
        
        if (crop != null) {
            oldR = g.getClipBounds();
            final Rectangle r = crop.toRectangle();

            if (oldR != null) {
                final Rectangle replaceRect = r.intersection(oldR);                
                if (replaceRect != null) { // If it could be null, then the region is outside the clip. No drawing is necessary.
                    g.setClipRect(replaceRect);
                } else { // Nothing to draw - the clipped region does not contain anything.
                    g.translateScaled(-xOff, -yOff);
                    return;
                }
            } else { // Set it to be the crop area.
                g.setClipRect(r);
            }
        }
        
        // Alpha is multiplied into the caller's alpha and restored right after the text is drawn.
        final float oldAlpha = g.getAlpha();
        g.setAlpha(oldAlpha * this.alpha);
        
        // Draw the text.
        this.font.drawString(g, this.text.getValue());
        
        g.setAlpha(oldAlpha);
        
        // Reset the clipping region to previous.
        if (crop != null) {
            g.setClipRect(oldR);
        }
        
        g.setScale(oldXScale, oldYScale);
        
        g.translateScaled(-xOff, -yOff);
    }
    
    /**
     * Gets the bounds of the text of the TextLabel. 
     * @return The width and height of the text.
     */
    public final BRectangle getBounds() {
        // Width is the unscaled string width. Height is the whole glyph image's height, not
        // getHeight(); AWT returns -1 while that height is still unknown.
        return new BRectangle(this.font.getStringWidth(this.text.getValue()), this.font.getImage().getHeight(null));
    }
    
    /**
     * Sets the text for the TextLabel to show.
     * @param s The new text to show the TextLabel.
     */
    public final void setText(final String s) {
        this.text.setValue(s);
    }
}
