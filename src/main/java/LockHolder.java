/**
 * A single shared static Object that serves as a common monitor for synchronized blocks.
 */
public final class LockHolder {
    public static final Object LOCK = new Object();
}
