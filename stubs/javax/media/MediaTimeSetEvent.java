// Stand-in for the Blu-ray player (BD-J API, JMF part): the media time was set.
package javax.media;

public class MediaTimeSetEvent extends ControllerEvent {
	public MediaTimeSetEvent(Controller from) {
		super(from);
	}
}
