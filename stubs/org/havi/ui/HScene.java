// Stand-in for the Blu-ray player (BD-J API): the xlet's screen, a 1920x1080 container in a desktop
// window. Its images carry alpha, like the player's graphics planes.
package org.havi.ui;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;

public class HScene extends Container {
	/** Puts the scene in a window that is displayable (but hidden) from the start. */
	HScene() {
		setPreferredSize(new Dimension(1920, 1080));
		setFocusable(true);
		Frame frame = new Frame("Blu-ray player stand-in");
		frame.setBackground(Color.black);
		frame.add(this);
		frame.pack();
	}

	/** Shows or hides the window with the scene. */
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		getParent().setVisible(visible);
	}

	/** A transparent image, as the player's graphics images are: clearing it makes it transparent. */
	public Image createImage(int width, int height) {
		return new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB) {
			public Graphics2D createGraphics() {
				Graphics2D g = super.createGraphics();
				g.setBackground(new Color(0, 0, 0, 0));
				return g;
			}
		};
	}

	/** Paints without filling a background: the xlet draws straight through getGraphics(). */
	public void update(Graphics g) {
		paint(g);
	}
}
