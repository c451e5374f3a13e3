// Stand-in for the Blu-ray player (BD-J API): the remote's key codes beyond java.awt.event.KeyEvent.
package org.havi.ui.event;

public class HRcEvent {
	public static final int VK_COLORED_KEY_0 = 403;
	public static final int VK_COLORED_KEY_1 = 404;
	public static final int VK_COLORED_KEY_2 = 405;
	public static final int VK_COLORED_KEY_3 = 406;
	public static final int VK_TRACK_PREV = 424;
	public static final int VK_TRACK_NEXT = 425;
}
