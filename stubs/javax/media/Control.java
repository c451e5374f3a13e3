// Stand-in for the Blu-ray player (BD-J API, JMF part): a control of a player.
package javax.media;

public interface Control {
}
