// Stand-in for the Blu-ray player (BD-J API, JMF part): the controller changed state.
package javax.media;

public class TransitionEvent extends ControllerEvent {
	public TransitionEvent(Controller from) {
		super(from);
	}
}
