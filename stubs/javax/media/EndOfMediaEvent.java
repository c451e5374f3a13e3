// Stand-in for the Blu-ray player (BD-J API, JMF part): the controller stopped at the end of the media.
package javax.media;

public class EndOfMediaEvent extends StopEvent {
	public EndOfMediaEvent(Controller from) {
		super(from);
	}
}
