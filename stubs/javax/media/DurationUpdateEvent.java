// Stand-in for the Blu-ray player (BD-J API, JMF part): the media duration changed.
package javax.media;

public class DurationUpdateEvent extends ControllerEvent {
	public DurationUpdateEvent(Controller from) {
		super(from);
	}
}
