// Stand-in for the Blu-ray player (BD-J API): the properties the player gives an xlet.
package javax.tv.xlet;

public interface XletContext {
	Object getXletProperty(String key);
}
