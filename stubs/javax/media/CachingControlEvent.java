// Stand-in for the Blu-ray player (BD-J API, JMF part): progress of media caching.
package javax.media;

public class CachingControlEvent extends ControllerEvent {
	public CachingControlEvent(Controller from) {
		super(from);
	}
}
