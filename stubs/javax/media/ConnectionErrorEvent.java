// Stand-in for the Blu-ray player (BD-J API, JMF part): the connection to the media failed.
package javax.media;

public class ConnectionErrorEvent extends ControllerErrorEvent {
	public ConnectionErrorEvent(Controller from) {
		super(from);
	}
}
