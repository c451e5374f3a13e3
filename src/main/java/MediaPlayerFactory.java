/*
 * Creates JMF players through Manager.createPlayer; a Blu-ray locator is first wrapped in a DAVIC
 * MediaLocator.
 */
import javax.media.Manager;
import javax.media.MediaLocator;
import javax.media.Player;

import org.bluray.net.BDLocator;

public class MediaPlayerFactory
{
	public Player createPlayer(MediaLocator ml) throws Exception
	{
		return Manager.createPlayer(ml);
	}
	
	public Player createPlayer(BDLocator ml) throws Exception
	{
		return Manager.createPlayer(new org.davic.media.MediaLocator(ml));
	}	
}
