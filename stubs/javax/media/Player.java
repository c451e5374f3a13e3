// Stand-in for the Blu-ray player (BD-J API, JMF part): a controller that presents media.
package javax.media;

public interface Player extends Controller {
	void start();
}
