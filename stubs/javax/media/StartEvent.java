// Stand-in for the Blu-ray player (BD-J API, JMF part): the controller started.
package javax.media;

public class StartEvent extends TransitionEvent {
	public StartEvent(Controller from) {
		super(from);
	}
}
