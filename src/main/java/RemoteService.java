import java.rmi.Remote;

/**
 * Extends the Remote interface to declare that RMI is used.
 */
public interface RemoteService extends Remote {}
