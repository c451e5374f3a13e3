// Stand-in for the Blu-ray player (BD-J API): an xlet refusing a state change.
package javax.tv.xlet;

public class XletStateChangeException extends Exception {
}
