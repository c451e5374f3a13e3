/*
 * Provides one shared instance, built in the static initializer, that switches the playing Blu-ray
 * service to a given title through the JavaTV service context of a stored xlet context. It also
 * keeps a list of Marker listeners without duplicates, and cloning is refused, so only that one
 * instance exists.
 */
import java.util.ArrayList;

import javax.tv.service.SIManager;
import javax.tv.service.Service;
import javax.tv.service.selection.ServiceContext;
import javax.tv.service.selection.ServiceContextException;
import javax.tv.service.selection.ServiceContextFactory;
import javax.tv.xlet.XletContext;

import org.bluray.net.BDLocator;
import org.davic.net.InvalidLocatorException;

public final class ServiceSelector implements RemoteService {

    private static final ServiceSelector instance;

    static {
        new Object();
        instance = new ServiceSelector();
    }
    private XletContext xletContext;
    private ArrayList listeners = new ArrayList();

    private ServiceSelector() {
    }

    public final Object clone() throws CloneNotSupportedException {
        throw new CloneNotSupportedException();
    }

    public static final ServiceSelector getInstance() {
        return instance;
    }

    public final void setContext(XletContext context) {
        this.xletContext = context;
    }

    public final synchronized boolean selectService(int channel) {
        boolean ok = false;
        try {
            // The channel number is passed as the title number, with no disc id and playlist -1.
            // The xletContext stored by setContext is used, so that call must come first.
            BDLocator loc = new BDLocator(null, channel, -1);
            Service service = SIManager.createInstance().getService(loc);
            ServiceContextFactory scf = ServiceContextFactory.getInstance();
            ServiceContext sc = scf.getServiceContext(xletContext);
            sc.select(service);
            ok = true;
        } catch (InvalidLocatorException invLocEx) {
            Logger.logThrowable(invLocEx);
        } catch (javax.tv.locator.InvalidLocatorException invLocEx) {
            Logger.logThrowable(invLocEx);
        } catch (ServiceContextException ex) {
            Logger.logThrowable(ex);
        } catch (Throwable t) {
            // Any failure, unchecked ones included, is logged and makes the method return false
            // instead of propagating.
            Logger.logThrowable(t);
        }
        return ok;
    }

    public final void addListener(Marker hl) {
        if (!listeners.contains(hl)) {
            listeners.add(hl);
        }
    }

    public final void removeListener(Marker hl) {
        if (listeners.contains(hl)) {
            listeners.remove(hl);
        }
    }
}
