import java.util.List;

/**
 * Source of a list of entries.
 *
 */

public interface ItemSource {
    /**
     * Reload the entries maintained by the ItemSource.
     */
    void reload();

    /**
     * Get the actual list of entries
     *
     * @return A List containing the entries.
     */
     List getEntries();

    /**
     * Determine whether the ItemSource is ready for use.
     *
     * @return true if the ItemSource is ready for use, false otherwise.
     */
     boolean isReady();

}
