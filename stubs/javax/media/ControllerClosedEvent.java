// Stand-in for the Blu-ray player (BD-J API, JMF part): the controller was closed.
package javax.media;

public class ControllerClosedEvent extends ControllerEvent {
	public ControllerClosedEvent(Controller from) {
		super(from);
	}
}
