// Stand-in for the Blu-ray player (BD-J API): the Blu-ray remote's key codes.
package org.bluray.ui.event;

public class HRcEvent extends org.havi.ui.event.HRcEvent {
	public static final int VK_POPUP_MENU = 461;
}
