// Stand-in for the Blu-ray player (BD-J API, JMF part): a controller's states and life cycle.
package javax.media;

public interface Controller extends Clock {
	int Unrealized = 100;
	int Realizing = 200;
	int Realized = 300;
	int Prefetching = 400;
	int Prefetched = 500;
	int Started = 600;

	int getState();

	void realize();

	void prefetch();

	void deallocate();

	void close();

	Control getControl(String forName);

	void addControllerListener(ControllerListener listener);

	void removeControllerListener(ControllerListener listener);
}
