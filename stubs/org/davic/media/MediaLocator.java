// Stand-in for the Blu-ray player (BD-J API): a media locator made from a locator.
package org.davic.media;

import org.davic.net.Locator;

public class MediaLocator extends javax.media.MediaLocator {
	private final Locator locator;

	public MediaLocator(Locator locator) {
		super(locator.toExternalForm());
		this.locator = locator;
	}

	/** Stand-in internal: lets javax.media.Manager find the BDLocator. */
	public Locator getLocator() {
		return locator;
	}
}
