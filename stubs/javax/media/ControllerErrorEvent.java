// Stand-in for the Blu-ray player (BD-J API, JMF part): the controller failed and closed.
package javax.media;

public class ControllerErrorEvent extends ControllerClosedEvent {
	public ControllerErrorEvent(Controller from) {
		super(from);
	}
}
