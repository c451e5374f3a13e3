// Stand-in for the Blu-ray player (BD-J API, JMF part): an event posted by a controller.
package javax.media;

import java.util.EventObject;

public class ControllerEvent extends EventObject {
	public ControllerEvent(Controller from) {
		super(from);
	}
}
