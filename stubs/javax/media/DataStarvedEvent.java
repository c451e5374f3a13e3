// Stand-in for the Blu-ray player (BD-J API, JMF part): the controller stopped for lack of data.
package javax.media;

public class DataStarvedEvent extends StopEvent {
	public DataStarvedEvent(Controller from) {
		super(from);
	}
}
