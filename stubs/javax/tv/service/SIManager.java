// Stand-in for the Blu-ray player (BD-J API): service information; every locator names a service.
package javax.tv.service;

import javax.tv.locator.InvalidLocatorException;
import javax.tv.locator.Locator;

public class SIManager {
	protected SIManager() {
	}

	public static SIManager createInstance() {
		return new SIManager();
	}

	public Service getService(final Locator locator) throws InvalidLocatorException, SecurityException {
		return new Service() {
			public Locator getLocator() {
				return locator;
			}
		};
	}
}
