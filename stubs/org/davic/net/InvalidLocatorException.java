// Stand-in for the Blu-ray player (BD-J API): a locator naming nothing.
package org.davic.net;

public class InvalidLocatorException extends Exception {
}
