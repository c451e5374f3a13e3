// Stand-in for the Blu-ray player (BD-J API): a locator given by its URL.
package org.davic.net;

public class Locator implements javax.tv.locator.Locator {
	private final String url;

	public Locator(String url) {
		this.url = url;
	}

	public String toExternalForm() {
		return url;
	}
}
