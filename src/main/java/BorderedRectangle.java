/*
 * Draws a hollow rectangle as four filled strips (top, bottom, left, right) in the border colour,
 * clipped to the node's crop region when one is set. The base size from the constructor is kept
 * unchanged, and the scaled size is recomputed from it on every scale change, so draw and
 * getBounds both use the scaled size. Border thickness is not scaled.
 */
import java.awt.Color;
import java.awt.Rectangle;

public final class BorderedRectangle
extends DisplayableNode {
    private int baseWidth = 0;
    private int baseHeight = 0;
    private Color borderColor;
    private double scaledWidth = 0.0;
    private double scaledHeight = 0.0;
    private double borderThickness = 0.0;

    /**
     * The scaled size starts equal to the base size, so an unscaled node draws at its given size.
     * Thickness is widened from int to double.
     */
    public BorderedRectangle(String name, int width, int height, Color borderColor, int borderThickness) throws IllegalArgumentException {
        super(name);
        this.baseWidth = width;
        this.scaledWidth = width;
        this.baseHeight = height;
        this.scaledHeight = height;
        this.borderColor = borderColor;
        this.borderThickness = borderThickness;
    }

    public final void draw(ScaledGraphics g) {
        Rectangle oldClip = g.getClipBounds();
        // The crop region keeps its origin, but its size is replaced by the node's scaled size
        // times the graphics scale, so the clip follows the current zoom.
        if (this.crop != null) {
            double sX = g.getScaleX();
            double sY = g.getScaleY();
            Rectangle cropRect = this.crop.toRectangle();
            cropRect.width = (int)(this.scaledWidth * sX);
            cropRect.height = (int)(this.scaledHeight * sY);
            if (oldClip != null) {
                if ((cropRect = cropRect.intersection(oldClip)) == null) {
                    return;
                }
                g.setClipRect(cropRect);
            } else {
                g.setClipRect(cropRect);
            }
        }
        // Alpha is multiplied into the current graphics alpha and restored afterwards, so nested
        // nodes fade together.
        float oldalpha = g.getAlpha();
        g.setAlpha(oldalpha * this.alpha);
        Color oldColor = g.getColor();
        g.setColor(this.borderColor);
        // Top and bottom strips span the full width. The side strips are shortened by twice the
        // thickness so that no corner is painted twice. For example, a 100x50 box with thickness 4
        // gets its bottom strip at y+46 and side strips from y+4 with height 42.
        g.fillRect((int)this.positionX, (int)this.positionY, (int)this.scaledWidth, (int)this.borderThickness);
        g.fillRect((int)this.positionX, (int)(this.positionY + this.scaledHeight - this.borderThickness), (int)this.scaledWidth, (int)this.borderThickness);
        g.fillRect((int)this.positionX, (int)(this.positionY + this.borderThickness), (int)this.borderThickness, (int)(this.scaledHeight - 2.0 * this.borderThickness));
        g.fillRect((int)(this.positionX + this.scaledWidth - this.borderThickness), (int)(this.positionY + this.borderThickness), (int)this.borderThickness, (int)(this.scaledHeight - 2.0 * this.borderThickness));
        g.setColor(oldColor);
        g.setAlpha(oldalpha);
        // The clip is restored only when a crop was applied, because only then was it changed.
        if (this.crop != null) {
            g.setClipRect(oldClip);
        }
    }

    /**
     * The bounds are built from the scaled size, and a new BRectangle is then made from them with
     * the copy constructor.
     */
    public final BRectangle getBounds() {
        BRectangle bounds = new BRectangle(this.positionX, this.positionY, this.scaledWidth, this.scaledHeight);
        return new BRectangle(bounds);
    }

    public final void setScale(double scaleX, double scaleY) {
        super.setScale(scaleX, scaleY);
        // The size is derived from the base size, not from the last scaled size, so repeated calls
        // don't compound. For example, a base width of 200 at scale 1.5 gives 300.
        this.scaledWidth = (double)this.baseWidth * this.scaleX;
        this.scaledHeight = (double)this.baseHeight * this.scaleY;
    }

    /**
     * Goes through setScale so that the scaled width is recomputed.
     */
    public final void setScaleX(double scaleX) {
        this.setScale(scaleX, this.scaleY);
    }

    public final void setScaleY(double scaleY) {
        this.setScale(this.scaleX, scaleY);
    }
}
