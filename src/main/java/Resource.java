import java.util.Hashtable;

/**
 * A resource object that contains a lookup registry for other objects.
 * This class should be extended by other Resource objects.
 */
public abstract class Resource {
    
    /**
     * The registry.
     */
    private static Hashtable registry = new Hashtable();
    
    /**
     * The id of this Resource.  This is unique
     * for all other objects that extend Resource.
     */
    protected String id;
    
    /**
     * Counter used for id generation.
     */
    private static volatile int idCounter = 0;
    
    /**
     * Used for synchronized access to idCounter.
     */
    private static Object idLock = new Object();
    
    /**
     * Creates a Resource with an id. If a Resource already exists with the id, this
     * constructor will fail. If the value for id is null, this Resource will not be
     * registered and {@link Resource#getId()} will return null.
     * @param id The id for this Resource.
     * @throws IllegalArgumentException Thrown when a duplicate id is passed in.
     */
    public Resource(final String id) throws IllegalArgumentException {
        // A null id skips registration, so any number of unregistered resources may exist.
        this.id = id;
        if (id != null) {
            if (registry.containsKey(id)) {
                throw new IllegalArgumentException("Resource: Cannot create resource " + id + 
                        ". Duplicate id found.");
            }
            // Registered before the subclass constructor body runs, so getResource can return an
            // object whose subclass fields are still unset. The registry is private and only
            // written here, so entries are never removed and an id stays taken.
            registry.put(id, this);
        }
    }
    
    /**
     * Gets the Resource for an id. If the Resource cannot be found, an 
     * IllegalArgumentException is thrown.
     * @param id The id of the Resource to retrieve.
     * @return The Resource for the id.
     * @throws IllegalArgumentException Thrown if the Resource for an id is not found.
     */
    public static Resource getResource(final String id) throws IllegalArgumentException {
        if (!registry.containsKey(id)) {
            throw new IllegalArgumentException("Resource: get(): " + 
                    id + " cannot be found.");
        }
        return (Resource)registry.get(id);
    }
    
    /**
     * Checks to see if the id has been registered as a key already.
     * @param id The id of the Resource to see if it exists.
     * @return true if {@link Resource#getResource(String)} would return a Resource
     * for the <code>id</code>
     */
    public static boolean hasResource(final String id) {
        return registry.containsKey(id) ? true : false;
    }
    
    /**
     * Generates an id for a Resource.
     * @return A new Resource id.
     */
    public static String nextId() {
        synchronized (idLock) {
            // Produces "@@0", "@@1" and so on. The lock makes the read-and-increment atomic, which
            // volatile alone would not.
            return "@@" + (idCounter++);
        }
    }
    
    /**
     * Gets the id of this Resource. If the value for id passed into the constructor
     * was null, this method will return null as the id was not registered.
     * @return The id of the Resource or null if no id is assigned.
     */
    public final String getId() {
        return this.id;
    }
}
