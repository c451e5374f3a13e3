// Stand-in for the Blu-ray player (BD-J API, JMF part): the controller reached Realized.
package javax.media;

public class RealizeCompleteEvent extends TransitionEvent {
	public RealizeCompleteEvent(Controller from) {
		super(from);
	}
}
