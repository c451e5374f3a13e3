// Stand-in for the Blu-ray player (BD-J API): a reference to content.
package javax.tv.locator;

public interface Locator {
	String toExternalForm();
}
