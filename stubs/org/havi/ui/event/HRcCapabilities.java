// Stand-in for the Blu-ray player (BD-J API): the remote's keys. The desktop keyboard has no key
// representations, so there are none.
package org.havi.ui.event;

public class HRcCapabilities {
	private HRcCapabilities() {
	}

	public static HEventRepresentation getRepresentation(int keyCode) {
		return null;
	}
}
