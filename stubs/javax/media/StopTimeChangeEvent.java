// Stand-in for the Blu-ray player (BD-J API, JMF part): the stop time changed.
package javax.media;

public class StopTimeChangeEvent extends ControllerEvent {
	public StopTimeChangeEvent(Controller from) {
		super(from);
	}
}
