// Stand-in for the Blu-ray player (BD-J API): how the remote shows a key.
package org.havi.ui.event;

import java.awt.Color;

public class HEventRepresentation {
	protected HEventRepresentation() {
	}

	public Color getColor() {
		return null;
	}
}
