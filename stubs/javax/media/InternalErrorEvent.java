// Stand-in for the Blu-ray player (BD-J API, JMF part): the controller failed internally.
package javax.media;

public class InternalErrorEvent extends ControllerErrorEvent {
	public InternalErrorEvent(Controller from) {
		super(from);
	}
}
