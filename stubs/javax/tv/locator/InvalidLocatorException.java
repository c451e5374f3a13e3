// Stand-in for the Blu-ray player (BD-J API): a locator naming nothing.
package javax.tv.locator;

public class InvalidLocatorException extends Exception {
}
