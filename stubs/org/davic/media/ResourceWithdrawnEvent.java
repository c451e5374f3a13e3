// Stand-in for the Blu-ray player (BD-J API): a resource was taken from the player.
package org.davic.media;

import javax.media.Controller;
import javax.media.ControllerEvent;

public class ResourceWithdrawnEvent extends ControllerEvent {
	public ResourceWithdrawnEvent(Controller source) {
		super(source);
	}
}
