/**
 * For tasks that can be stopped.
 *
 */
public interface Stoppable
{

	/**
	 * Allow this task to finish up any actions.
	 */
	public void stop();
}
