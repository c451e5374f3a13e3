// Stand-in for the Blu-ray player (BD-J API): the context presenting a service.
package javax.tv.service.selection;

import javax.tv.service.Service;

public interface ServiceContext {
	void select(Service service) throws SecurityException;
}
