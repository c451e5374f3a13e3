// Stand-in for the Blu-ray player (BD-J API): a service (on a disc: a title).
package javax.tv.service;

import javax.tv.locator.Locator;

public interface Service {
	/** As in the real API; read by the stand-in's ServiceContext to find the title number. */
	Locator getLocator();
}
