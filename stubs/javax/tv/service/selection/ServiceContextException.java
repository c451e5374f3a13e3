// Stand-in for the Blu-ray player (BD-J API): no service context available.
package javax.tv.service.selection;

public class ServiceContextException extends Exception {
}
