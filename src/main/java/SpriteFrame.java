import java.awt.Image;

/**
 * One glyph cell of a bitmap-font sheet: its rectangle in the sheet and its bearings.
 */
public final class SpriteFrame {
    private Character key;
    private int srcX;
    private int srcY;
    private int width;
    private int height;
    private int leftPad;
    private int rightPad;

    public SpriteFrame() {
    }

    public final Character getKey() {
        return key;
    }

    public final void setKey(Character k) {
        key = k;
    }

    public final void setSrcX(int x) {
        srcX = x;
    }

    public final void setSrcY(int y) {
        srcY = y;
    }

    public final void setWidth(int w) {
        width = w;
    }

    public final void setHeight(int h) {
        height = h;
    }

    public final int getHeight() {
        return height;
    }

    public final void setLeftPad(int p) {
        leftPad = p;
    }

    public final void setRightPad(int p) {
        rightPad = p;
    }

    /**
     * Pen advance: left bearing, cell width and right bearing.
     */
    public final int getAdvance() {
        return leftPad + width + rightPad;
    }

    /**
     * Draws the cell at x (already in scaled units) plus the scaled left bearing; ScaledGraphics
     * scales the destination size.
     */
    public final void drawCell(ScaledGraphics g, Image sheet, int x, int y) {
        int dx = x + (int)(leftPad * g.getScaleX());
        g.drawImage(sheet, dx, y, dx + width, y + height, srcX, srcY, srcX + width, srcY + height, null);
    }
}
