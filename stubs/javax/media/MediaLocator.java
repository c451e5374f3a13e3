// Stand-in for the Blu-ray player (BD-J API, JMF part): the location of media.
package javax.media;

public class MediaLocator {
	private final String locator;

	public MediaLocator(String locator) {
		this.locator = locator;
	}

	public String toExternalForm() {
		return locator;
	}
}
