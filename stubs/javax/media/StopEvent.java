// Stand-in for the Blu-ray player (BD-J API, JMF part): the controller stopped.
package javax.media;

public class StopEvent extends TransitionEvent {
	public StopEvent(Controller from) {
		super(from);
	}
}
