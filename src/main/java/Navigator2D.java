import java.util.ArrayList;

/**
 * Navigator that precomputes a lookup table of the neighbouring item in
 * each of four directions.
 *
 */

public final class Navigator2D extends SpatialNavigator {
    private int[][] navTable;
    private ArrayList navItems;

    /**
     * Navigator2D constructor
     * @param items items to navigate between
     */
    public Navigator2D(final ArrayList items) {
        super();
        navItems = collectCenters(items);

        // One row per candidate, holding the nearest neighbour for directions 0 to 3.
        int[][] res = new int[navItems.size()][4];
        for (int i = 0; i < navItems.size(); i++) {

            // super is required here: this class's findNearest reads navTable, which is not
            // assigned yet.
            res[i][0] = super.findNearest(i, navItems, 0);

            res[i][1] = super.findNearest(i, navItems, 1);

            res[i][2] =
                super.findNearest(i, navItems, 2);

            res[i][3] =
                super.findNearest(i, navItems, 3);
        }

        this.navTable = res;
        // count is taken from items, not from the collected candidates.
        this.count = items.size();
    }

    /**
     * Gets the candidate list built in the constructor.
     * @return the list of navigation candidates
     */
    protected final ArrayList getCandidates() {
        return navItems;
    }

    /**
     * Returns the index stored in the lookup table for a given direction
     * relative to a specific item.
     * @param ndx index of the item being navigated from
     * @param candidates not used
     * @param direction the direction we should be looking for
     * @return the index of the item we should attempt to navigate to.
     */
    protected final int findNearest(final int ndx,
            final ArrayList candidates,
            final int direction) {

        // Throws ArrayIndexOutOfBoundsException for ndx outside the table or direction outside 0
        // to 3.
        return navTable[ndx][direction];

    }

    /**
     * Update the first link entry of an element in the lookup table with
     * a new index.
     *
     * @param elementToUpdate  index of the menu element you wish to change
     * @param direction not used; the first link entry is always updated
     * @param linkedElementNdx index of the menu element you wish to link
     */
    public void updateTable(final int elementToUpdate,
            final int direction,
            final int linkedElementNdx) {

       // elementToUpdate must be a table row; linkedElementNdx may also be -1.
       if ((elementToUpdate >= 0)
            && ((elementToUpdate <= (navTable.length - 1)))) {

            if ((linkedElementNdx < -1) || (linkedElementNdx > (navTable.length - 1))) {
              throw new IllegalArgumentException("Navigator2D:updateTable(): "
                     + "Invalid toIndex specified.");
            }

            // Column 0 is written whatever direction is passed.
            navTable[elementToUpdate][0] = linkedElementNdx;
       } else {
           throw new IllegalArgumentException("Navigator2D:updateTable(): "
                     + "Invalid fromIndex specified.");
       }
    }
}
