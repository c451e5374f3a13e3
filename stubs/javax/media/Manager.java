// Stand-in for the Blu-ray player (BD-J API, JMF part): makes players for playlists on the disc
// and for menu sounds.
package javax.media;

import java.io.IOException;

import org.bluray.net.BDLocator;
import org.davic.net.Locator;

public final class Manager {
	private Manager() {
	}

	/**
	 * A playlist player for an org.davic.media.MediaLocator of a BDLocator, a silent player for
	 * "bd://SOUND:<id>"; no player for anything else.
	 */
	public static Player createPlayer(MediaLocator source) throws IOException {
		if (source instanceof org.davic.media.MediaLocator) {
			Locator locator = ((org.davic.media.MediaLocator)source).getLocator();
			if (locator instanceof BDLocator) return new DiscPlayer((BDLocator)locator);
		}
		if (source.toExternalForm().startsWith("bd://SOUND:")) return new DiscPlayer(null);
		throw new IOException("stand-in: no player for " + source.toExternalForm());
	}
}
