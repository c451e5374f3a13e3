// Stand-in for the Blu-ray player (BD-J API): a locator of a title, playlist, play item or mark on
// the disc (-1 = not given).
package org.bluray.net;

import org.davic.net.InvalidLocatorException;
import org.davic.net.Locator;

public class BDLocator extends Locator {
	private final int titleNum;
	private final int mark;

	public BDLocator(String disc, int titleNum, int playList) throws InvalidLocatorException {
		this(disc, titleNum, playList, -1, -1, null);
	}

	public BDLocator(String disc, int titleNum, int playList, int playItem, int mark, String[] componentTags) throws InvalidLocatorException {
		super("bd://" + (disc == null ? "" : disc) + "/title:" + titleNum + "/playlist:" + playList + "/playitem:" + playItem + "/mark:" + mark);
		this.titleNum = titleNum;
		this.mark = mark;
	}

	/** Stand-in internal: the title number, for the service context. */
	public int getTitleNumber() {
		return titleNum;
	}

	/** Stand-in internal: the mark, for the player. */
	public int getMarkId() {
		return mark;
	}
}
