// Stand-in for the Blu-ray player (BD-J API): graphics with DVB compositing rules. The desktop never
// hands out one, so the xlet uses java.awt.AlphaComposite.
package org.dvb.ui;

import java.awt.Graphics2D;

public abstract class DVBGraphics extends Graphics2D {
	protected DVBGraphics() {
	}

	public abstract void setDVBComposite(DVBAlphaComposite comp) throws UnsupportedDrawingOperationException;

	public abstract DVBAlphaComposite getDVBComposite();
}
