// Stand-in for the Blu-ray player (BD-J API, JMF part): the controller released its resources.
package javax.media;

public class DeallocateEvent extends StopEvent {
	public DeallocateEvent(Controller from) {
		super(from);
	}
}
