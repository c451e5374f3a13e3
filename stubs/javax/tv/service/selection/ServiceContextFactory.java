// Stand-in for the Blu-ray player (BD-J API): gives an xlet its service context. Selecting a service
// (a title) only logs it and sets PSR 4 to the title number.
package javax.tv.service.selection;

import javax.tv.service.Service;
import javax.tv.xlet.XletContext;

import org.bluray.net.BDLocator;
import org.bluray.system.RegisterAccess;

public abstract class ServiceContextFactory {
	private static final ServiceContextFactory INSTANCE = new TitleSelector();

	protected ServiceContextFactory() {
	}

	public static ServiceContextFactory getInstance() {
		return INSTANCE;
	}

	public abstract ServiceContext getServiceContext(XletContext ctx) throws SecurityException, ServiceContextException;

	private static final class TitleSelector extends ServiceContextFactory implements ServiceContext {
		public ServiceContext getServiceContext(XletContext ctx) {
			return this;
		}

		public void select(Service service) {
			int title = ((BDLocator)service.getLocator()).getTitleNumber();
			System.err.println("stand-in: title " + title + " selected");
			RegisterAccess.getInstance().setPSR(4, title);
		}
	}
}
