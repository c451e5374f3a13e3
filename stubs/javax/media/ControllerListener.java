// Stand-in for the Blu-ray player (BD-J API, JMF part): receives a controller's events.
package javax.media;

import java.util.EventListener;

public interface ControllerListener extends EventListener {
	void controllerUpdate(ControllerEvent event);
}
