/*
 * Wraps a Graphics2D so that a scale factor and an alpha value are applied on top of it. When
 * setScale left the scaled flag on, image drawing, drawLine and fillRect multiply their sizes or
 * coordinates by scaleX and scaleY. Text, clearing, clipping, drawArc and copyArea pass their
 * arguments through unchanged. translate and translateScaled scale their offsets and share
 * originX/originY, the exact translation so far, and translateX/translateY, the integer part
 * applied to the device. Alpha goes through the DVB composite when the wrapped object is a
 * DVBGraphics, otherwise through a standard AlphaComposite.
 */
import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.image.ImageObserver;

import org.dvb.ui.DVBAlphaComposite;
import org.dvb.ui.DVBGraphics;
import org.dvb.ui.UnsupportedDrawingOperationException;

public final class ScaledGraphics extends Graphics {
	private DVBGraphics dvbGraphics = null;
	private Graphics2D graphics = null;
	private int translateX = 0;
	private int translateY = 0;
	private double originX = 0;
	private double originY = 0;
	private double scaleX = 1.0d;
	private double scaleY = 1.0d;
	private boolean scaled = false;
	private float alpha = 1.0f;

	private BRectangle bounds = null;
	private Rectangle clipBounds;

	/**
	 * Text is drawn at the given position and font size with no scaling.
	 */
	public final void drawString(String str, int x, int y){
		graphics.drawString(str, x, y);
	}

	public final void drawString(java.text.AttributedCharacterIterator it, int x, int y){
		graphics.drawString(it, x, y);
	}


	/**
	 * The alpha is read from the current composite. Without a DVB composite, getComposite is cast
	 * to AlphaComposite, so any other composite type throws ClassCastException here.
	 */
	public ScaledGraphics(Graphics2D graphics){
		this.clipBounds = null;

		this.graphics = graphics;

		if (this.graphics instanceof DVBGraphics){
			this.dvbGraphics = (DVBGraphics)this.graphics;
		}

		
		if (this.dvbGraphics != null && this.dvbGraphics.getDVBComposite() != null){
			this.alpha = this.dvbGraphics.getDVBComposite().getAlpha();
		} else {
			this.alpha = ((AlphaComposite)(this.graphics.getComposite())).getAlpha();
		}
	}

	/**
	 * The value is stored before it is applied, so if the DVB composite is rejected, getAlpha
	 * still returns the new value. The failure is only logged.
	 */
	public final void setAlpha(float alpha){
		this.alpha = alpha;

		if (dvbGraphics != null){
			try {
				dvbGraphics.setDVBComposite(DVBAlphaComposite.getInstance(DVBAlphaComposite.SRC_OVER, this.alpha));
			} catch(UnsupportedDrawingOperationException udoe){
				Logger.logThrowable(udoe);
			}
		} else {
			// AlphaComposite.getInstance throws IllegalArgumentException for an alpha outside 0.0
			// to 1.0, and by then this.alpha has already been stored.
			graphics.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, this.alpha));

		}
	}

	public final float getAlpha(){
		return this.alpha;
	}

	public final void setScale(double scaleX, double scaleY){
		// Only an exact 1.0 on both axes turns scaling off. The scaled flag selects the plain
		// pass-through paths in the draw methods.
		if (scaleX == 1.0 && scaleY == 1.0){
			this.scaled = false;
		} else {
			this.scaled = true;
		}

		this.scaleX = scaleX;
		this.scaleY = scaleY;
	}

	public final double getScaleX(){
		return this.scaleX;
	}

	public final double getScaleY(){
		return this.scaleY;
	}

	public final void setComposite(Composite comp){
		this.graphics.setComposite(comp);
	}

	public final void translate(int x, int y){
		// The += on the int fields truncates. With scaleX 1.5 and x 3, nx is 4.5: originX grows by
		// 4.5, but translateX and the device translation grow by 4. Unlike translateScaled, this
		// method drops the fraction instead of carrying it.
		double nx = (this.scaleX * x);
		double ny = (this.scaleY * y);
		this.originX += nx;
		this.originY += ny;
		this.translateX += nx;
		this.translateY += ny;

		this.graphics.translate((int)nx, (int)ny);
	}

	/**
	 * Keeps the device translation within one pixel of the exact origin. With scaleX 1.5 and two
	 * calls with x 1, the first translates by 1 (origin 1.5, translateX 1). The second gives
	 * origin 3.0, translateX 2 and readjust 1, so it translates by (int)2.5 = 2, for 3 in total.
	 */
	public final void translateScaled(double x, double y){
		double nx = (this.scaleX * x);
		double ny = (this.scaleY * y);
		this.originX += nx;
		this.originY += ny;
		this.translateX += (int)nx;
		this.translateY += (int)ny;
		
		// fold the accumulated fractional offset back into the integer translation
		int readjustX = 0;

		readjustX = (int)(this.originX - this.translateX);
		if (Math.abs(readjustX) > 0){
			this.translateX += readjustX;
			nx += readjustX;
		}

		int readjustY = 0;
		readjustY = (int)(this.originY - this.translateY);
		if (Math.abs(readjustY) > 0){
			this.translateY += readjustY;
			ny += readjustY;
		}

		this.graphics.translate((int)nx, (int)ny);
	}

	public final void clearRect(int x, int y, int width, int height){
		this.graphics.clearRect(x, y, width, height);
	}

	public final void clipRect(int x, int y, int width, int height){
		this.graphics.clipRect(x, y, width, height);
	}

	/**
	 * Returns a copy of the wrapped Graphics2D, not a ScaledGraphics, so drawing done through it
	 * gets no scale or alpha handling.
	 */
	public final Graphics create(){
		return this.graphics.create();
	}

	public final void dispose(){
		this.graphics.dispose();
	}

	public final void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle){
		this.graphics.drawArc(x, y, width, height, startAngle, arcAngle);
	}

	/**
	 * When scaled, the image's own size times the scale sets the destination, anchored at the
	 * unscaled (x, y): a 100x50 image at scale 1.5 fills 150x75. getWidth(null) returns -1 while
	 * the size is still unknown.
	 */
	public final boolean drawImage(Image img, int x, int y, ImageObserver observer){

		if (this.scaled){
			int intWidth = img.getWidth(null);
			int intHeight = img.getHeight(null);

			int nx = (int)(this.scaleX * intWidth);
			int ny = (int)(this.scaleY * intHeight);

			boolean isValid = this.graphics.drawImage(img, x, y, x + nx, y + ny, 0, 0, intWidth, intHeight, observer);
			
			return isValid;
		} else {
			return this.graphics.drawImage(img, x, y, observer);
		}
	}

	public final boolean drawImage(Image img, int x, int y, Color bgcolor, ImageObserver observer){
		if (this.scaled){
			int intWidth = img.getWidth(null);
			int intHeight = img.getHeight(null);

			int nx = (int)(this.scaleX * intWidth);
			int ny = (int)(this.scaleY * intHeight);

			boolean isValid = this.graphics.drawImage(img, x, y, x + nx, y + ny, 0, 0, intWidth, intHeight, bgcolor, observer);
			
			return isValid;
		} else {
			boolean isValid = this.graphics.drawImage(img, x, y, bgcolor, observer);
			return isValid;
		}
	}

	/**
	 * When scaled, the caller's width and height are scaled for the destination, drawn from
	 * (x, y), and the whole image is fitted into it, as without scaling.
	 */
	public final boolean drawImage(Image img, int x, int y, int width, int height, ImageObserver observer){
		if (this.scaled){
			int nx = (int)(this.scaleX * width);
			int ny = (int)(this.scaleY * height);

			boolean isValid = this.graphics.drawImage(img, x, y, x + nx, y + ny, 0, 0, img.getWidth(null), img.getHeight(null), observer);

			return isValid;
		}
		
		return this.graphics.drawImage(img, x, y, width, height, observer);
	}

	public final boolean drawImage(Image img, int x, int y, int width, int height, Color bgcolor, ImageObserver observer){
		if (this.scaled){
			int nx = (int)(this.scaleX * width);
			int ny = (int)(this.scaleY * height);

			boolean isValid = this.graphics.drawImage(img, x, y, x + nx, y + ny, 0, 0, img.getWidth(null), img.getHeight(null), bgcolor, observer);

			return isValid;
		}
		
		return this.graphics.drawImage(img, x, y, width, height, bgcolor, observer);
	}

	/**
	 * Only the destination size is scaled, outward from dx1 and dy1; the source rectangle is left
	 * as given. dx1 10 and dx2 110 at scaleX 0.5 draw into 10 to 60.
	 */
	public final boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2, ImageObserver observer)
	{
		if (this.scaled){
			int nWidth = (dx2-dx1);
			int nHeight = (dy2-dy1);


			int nx = (int)(this.scaleX * nWidth);
			int ny = (int)(this.scaleY * nHeight);

			boolean isValid = this.graphics.drawImage(img, dx1, dy1, (dx1+nx), (dy1+ny), sx1, sy1, sx2, sy2, observer);

			return isValid;
		} else {
			return this.graphics.drawImage(img, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, observer);
		}
	}

	public final boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2, Color bgcolor, ImageObserver observer)
	{
		if (this.scaled){
			int nWidth = (dx2-dx1);
			int nHeight = (dy2-dy1);


			int nx = (int)(this.scaleX * nWidth);
			int ny = (int)(this.scaleY * nHeight);

			boolean isValid = this.graphics.drawImage(img, dx1, dy1, (dx1+nx), (dy1+ny), sx1, sy1, sx2, sy2, bgcolor, observer);

			return isValid;
		} else {
			boolean isValid = this.graphics.drawImage(img, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, bgcolor, observer);
			return isValid;
		}
	}

	/**
	 * Both endpoints are scaled and truncated, so unlike drawImage the position moves with the
	 * scale too.
	 */
	public final void drawLine(int x1, int y1, int x2, int y2){
		if (scaled){
			graphics.drawLine((int)(x1*scaleX), (int)(y1*scaleY), (int)(x2*scaleX), (int)(y2*scaleY));
		} else {
			graphics.drawLine(x1, y1, x2, y2);
		}
	}

	/**
	 * Throws on every call, as do the polygon, polyline, round-rect, oval and fillArc methods
	 * below.
	 */
	public final void drawOval(int x, int y, int width, int height){
		throw new RuntimeException("BGraphics2D: drawOval not implemented.");
	}

	public final void drawPolygon(int[] xPoints, int[] yPoints, int nPoints){
		throw new RuntimeException("BGraphics2D: drawPolygon not implemented.");
	}

	public final void drawPolyline(int[] xPoints, int[] yPoints, int nPoints){
		throw new RuntimeException("BGraphics2D: drawPolyline not implemented.");
	}

	public final void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight){
		throw new RuntimeException("BGraphics2D: drawRoundRect not implemented.");
	}

	public final void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle){
		throw new RuntimeException("BGraphics2D: fillArc not implemented.");
	}

	public final void fillOval(int x, int y, int width, int height){
		throw new RuntimeException("BGraphics2D: fillOval not implemented.");
	}

	public final void fillPolygon(int[] xPoints, int[] yPoints, int nPoints){
		throw new RuntimeException("BGraphics2D: fillPolygon not implemented.");
	}

	/**
	 * Each value is scaled and truncated on its own, so the right edge is (int)(x*s) + (int)(w*s),
	 * not (int)((x+w)*s). x 3 and width 3 at scale 1.5 give x 4 and width 4, so the edge is 8
	 * rather than 9.
	 */
	public final void fillRect(int x, int y, int width, int height){
		if (scaled){
			graphics.fillRect((int)(x*scaleX), (int)(y*scaleY), (int)(width*scaleX), (int)(height*scaleY));
		} else {
			graphics.fillRect(x, y, width, height);
		}
	}

	public final void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight){
		throw new RuntimeException("BGraphics2D: fillRoundRect not implemented.");
	}

	public final Shape getClip(){
		return graphics.getClip();
	}

	/**
	 * Comes straight from the wrapped graphics, with no inverse scaling.
	 */
	public final Rectangle getClipBounds(){
		return graphics.getClipBounds();
	}

	public final Color getColor(){
		return graphics.getColor();
	}

	public final Font getFont(){
		return graphics.getFont();
	}

	public final FontMetrics getFontMetrics(Font f){
		return graphics.getFontMetrics(f);
	}

	/**
	 * Only rectangular clips are accepted. setClipRect and setClip(int, int, int, int) pass an
	 * unscaled Rectangle.
	 */
	public final void setClip(Shape clip){
		throw new RuntimeException("BGraphics2D.setClip(Shape) not supported. Use Rectangles");
	}

	public final void setClipRect(Rectangle r){
		this.graphics.setClip(r);
	}

	public final void setClip(int x, int y, int width, int height){
		this.graphics.setClip(new Rectangle(x, y, width, height));
	}

	public final void setColor(Color c){
		graphics.setColor(c);
	}

	public final void setFont(Font f){
		graphics.setFont(f);
	}

	public final void setPaintMode(){
		graphics.setPaintMode();
	}

	public final void setXORMode(Color c1){
		graphics.setXORMode(c1);
	}

	public final void copyArea(int x, int y, int width, int height, int dx, int dy){
		graphics.copyArea(x, y, width, height, dx, dy);
	}
}
