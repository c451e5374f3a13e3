import java.awt.Image;
import java.util.HashMap;

/**
 * Represents a drawable Bitmap font.
 */
public final class BitmapFont extends Resource {
    
    /**
     * Boxed so it can be compared with equals against a glyph's key in drawString.
     */
    private static final Character SPACE = new Character(' ');
    
    /**
     * Stores all of the characters in one image.
     */
    private NamedImage image;
    
    /**
     * Contains position/size data for the glyphs.
     */
    private HashMap glyphs;
    
    /**
     * Contains the kerning values for the font.
     */
    private HashMap kerning;
    
    private int baseline;
    
    /**
     * Height of the first glyph with a non-zero height.
     */
    private int height;
    
    private int spacing;
    
    /**
     * Extra offset added after each drawn space, in the units passed to translateScaled.
     */
    private double spaceWidth;
    
    /**
     * Creates a Bitmap font.
     * @param image The image holding all of the glyphs.
     * @param name The name of the font.
     * @param glyphs A HashMap containing the glyphs for drawing.
     * @param kerning A HashMap containing the kerning values.
     * @param baseline The baseline of the font.
     * @param spacing The spacing value of the font.
     */
    public BitmapFont(final NamedImage image, final String name,
            HashMap glyphs, HashMap kerning, int baseline, int spacing) {
        super(name);
        this.image = image;
        this.glyphs = glyphs;
        this.kerning = kerning;
        this.baseline = baseline;
        this.spacing = spacing;
        
        // Picks the first glyph with a non-zero height in HashMap iteration order, which is
        // unspecified. A null or empty glyph map gives a height of 0.
        if (this.glyphs != null && !this.glyphs.values().isEmpty()) {
            int count = 0;
            while (((SpriteFrame)this.glyphs.values().toArray()[count]).getHeight() == 0 &&
                    count < this.glyphs.size()) {
                count++;
            }
            this.height = ((SpriteFrame)this.glyphs.values().toArray()[count]).getHeight();
        } else {
            this.height = 0;
        }
    }
    
    /**
     * Sets the extra width to move when a space is drawn.
     * @param d The width of the space.
     */
    public final void setSpaceWidth(double d) {
        spaceWidth = d;
    }
    
    public final Image getImage() {
        return this.image.getIcon();
    }
    
    /**
     * Retrieves the SpriteFrame for the given char.
     * @param c The character to draw.
     * @return The SpriteFrame for the char.
     */
    private SpriteFrame getGlyph(final Character c) {
        return (SpriteFrame) this.glyphs.get(c);
    }
    
    /**
     * Draws the string with the given Graphics object.
     * @param g The Graphics object to use to draw the string.
     * @param s The String to draw.
     * @return The updated x-value.
     */
    public final int drawString(final ScaledGraphics g, final String s) {
        // updatedX is in scaled units: every kerning and advance is multiplied by g.getScaleX()
        // before it is added.
        int updatedX = 0, kx = 0;
        float totalX = 0;
        
        for (int i = 0; i < s.length(); i++) {            
            final SpriteFrame f = this.getGlyph(new Character(s.charAt(i)));
            // Check for kerning.
            if (i > 0) {
                // Kerning is keyed by the two-character String of the previous and current char,
                // e.g. "AV". The previous char counts even when it had no glyph, and the kerning
                // map must be non-null.
                final String k = new StringBuffer().append(s.charAt(i - 1)).append(s.charAt(i)).toString();
                if (this.kerning.get(k) != null) {
                    // The cast truncates after scaling: a kerning of -3 at scale 1.5 gives -4.5,
                    // stored as -4.
                    kx = (int) (((Integer) this.kerning.get(k)).intValue() * g.getScaleX());
                } else {
                    kx = 0;
                }
            }
            if (f != null) {
                updatedX += kx;
                f.drawCell(g, this.image.getIcon(), updatedX, 0);
                // A space also shifts the graphics origin by spaceWidth for the glyphs after it.
                // That shift is not added to updatedX, so the returned width leaves it out.
                if (f.getKey().equals(SPACE)) {
                    updatedX += f.getAdvance() * g.getScaleX();
                    g.translateScaled(spaceWidth, 0.0);
                    totalX += spaceWidth;
                } else {
                    updatedX += f.getAdvance() * g.getScaleX();
                }
            }
            
        }
        // Undoes every space shift at once, so the caller's origin is the same after the call as
        // before it.
        g.translateScaled(-totalX, 0.0);
        
        return updatedX;
    }
    
    /**
     * Determines the width of a String.
     * @param text The String of text to get the width.
     * @return The width of the String.
     */
    public final int getStringWidth(final String text) {
        // Unscaled width: no graphics scale and no spaceWidth, unlike the value returned by
        // drawString.
        int width = 0, kerning = 0;

        for (int i = 0; i < text.length(); i++) {
            final SpriteFrame glyph = this.getGlyph(new Character(text.charAt(i)));
            if (i > 0) {
                kerning = this.getKerning(text.charAt(i - 1), text.charAt(i));
            }
            if (glyph != null) {
                width += kerning;
                width += glyph.getAdvance();
            }
        }
        return width;
    }
    
    /**
     * Gets the kerning for a pair of characters. Positive values
     * move the second character right.
     * @param c1 The first character in the pair to get kerning for.
     * @param c2 The second character in the pair to get kerning for.
     * @return The kerning for the two characters.
     */
    public final int getKerning(final char c1, final char c2) {
        final String k = new StringBuffer().append(c1).append(c2).toString();
        // A pair with no entry kerns by 0.
        return this.kerning.get(k) != null ? ((Integer) this.kerning.get(k)).intValue() : 0;
    }
    
    /**
     * Gets the height of the first glyph with a non-zero height.
     * @return The height of a character.
     */
    public final int getHeight() {
        return this.height;
    }
    
    /**
     * Gets the baseline given at construction.
     * @return The baseline.
     */
    public final int getBaseline() {
        return this.baseline;
    }
    
    /**
     * Gets the spacing value given at construction.
     */
    public final int getSpacing() {
        return this.spacing;
    }
    
}
