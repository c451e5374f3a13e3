// Stand-in for the Blu-ray player (BD-J API, JMF part): the rate changed.
package javax.media;

public class RateChangeEvent extends ControllerEvent {
	public RateChangeEvent(Controller from) {
		super(from);
	}
}
