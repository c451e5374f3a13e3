// Stand-in for the Blu-ray player (BD-J API): the presented content changed.
package org.dvb.media;

import javax.media.Controller;
import javax.media.ControllerEvent;

public class PresentationChangedEvent extends ControllerEvent {
	public PresentationChangedEvent(Controller source) {
		super(source);
	}
}
