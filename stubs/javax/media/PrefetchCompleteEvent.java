// Stand-in for the Blu-ray player (BD-J API, JMF part): the controller reached Prefetched.
package javax.media;

public class PrefetchCompleteEvent extends TransitionEvent {
	public PrefetchCompleteEvent(Controller from) {
		super(from);
	}
}
