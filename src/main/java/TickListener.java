/**
 * Calls its playlist's updateMediaTime on every timeout check, ignoring the instant.
 */
final class TickListener implements TimeListener
{
	private Playlist owner;
	
	TickListener(Playlist owner)
	{
		this.owner = owner;
	}
	
	public final void checkTimeout(long instant)
	{
		owner.updateMediaTime();
	}
}
