/*
 * Keeps per-image ratings from 1 to 10 in ten shared lists, one per rating, and persists them to a
 * text file under the persistent root. loadRatings rebuilds the lists from the file and attaches
 * an entry to each listed image. setRating moves an entry between lists while keeping each list
 * ordered by gallery index and slot, and saveRatings writes the lists back once a change has set
 * the dirty flag. The lists are only touched under one static lock, and setRating fails until
 * loadRatings has created them.
 */
import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

public final class RatingEntry {

    /**
     * Relative name joined to the persistent root; loadRatings replaces it with the
     * properties.rating-file config value when present.
     */
    private static String ratingFileName = "rating.sav";

    private Element item;
    private int rating;

    private static final Object lock = new Object();
    /**
     * Index r - 1 holds the entries rated r; the field is null until loadRatings creates ten
     * lists.
     */
    private static ArrayList[] ratingLists = null;
    /**
     * Set by setRating and cleared only after a complete save, so a failed save is written again
     * by the next saveRatings call.
     */
    private static volatile boolean dirty = false;

    public static boolean saveRatings() {
        synchronized (lock) {
            if (!dirty) {
                return true;
            }
            if (ratingLists == null) {
                return true;
            };
            String fullname = MenuSettings.getPersistentRoot() + ratingFileName;
            File f = new File(fullname);
            FileOutputStream fos;
            try {
                fos = new FileOutputStream(f);
            } catch (FileNotFoundException ex) {
                Logger.log("saveRatings: File not found: " + fullname);
                return false;
            }
            OutputStreamWriter osw = new OutputStreamWriter(fos);
            BufferedWriter bw = new BufferedWriter(osw);
            try {
                // Writes one line per list, line n for rating n, grouping entries by gallery
                // index: gallery 2 slots 4 and 7 followed by gallery 5 slot 1 give "2:4,7;5:1".
                for (int x = 0; x < ratingLists.length; x++) {
                    ArrayList list = ratingLists[x];
                    int rating = x + 1;
                    int lgid = -1;
                    for (int y = 0; y < list.size(); y++) {
                        RatingEntry r = (RatingEntry) list.get(y);
                        Element item = r.item;
                        if (r.rating == rating) {
                            try {
                                int item_lgid = item.getParent().getIndex();
                                // A new gallery index starts a new group after a semicolon, while
                                // the same index only appends a comma and slot. This relies on the
                                // list being ordered by gallery, as setRating keeps it.
                                if (lgid != item_lgid) {
                                    if (y > 0) {
                                        bw.write(";");
                                    }
                                    bw.write("" + item_lgid + ":" + item.getSlot());
                                    lgid = item_lgid;
                                } else {
                                    bw.write("," + r.item.getSlot());
                                }
                            } catch (IOException ex) {
                                // A failed item write is logged and, like a failed line end, ends
                                // the save with dirty still set, so a later call writes it again.
                                Logger.log("saveRatings: Error Writing line " + x + " item " + y);
                                return false;
                            }
                        }
                    }
                    try {
                        // The newline is written even for an empty list, which keeps each line
                        // number equal to the rating that loadRatings assigns.
                        bw.write('\n');
                    } catch (IOException ex) {
                        Logger.log("saveRatings: Error Writing line " + x);
                        return false;
                    }
                }
            } finally {
                try {
                    // Flushing in the inner try and closing in its finally closes the stream even
                    // when the flush fails; either failure returns false and leaves dirty set.
                    try {
                        bw.flush();
                    } finally {
                        fos.close();
                    }
                } catch (IOException ex) {
                    Logger.log("saveRatings: IOException closing file " + fullname);
                    return false;
                }
            }
            dirty = false;
            return true;
        }
    }

    public static boolean loadRatings() {
        XmlProperties config = MenuSettings.getConfig();
        if (config.hasProperty("properties.rating-file")) {
            ratingFileName = config.getProperty("properties.rating-file");
        }
        synchronized (lock) {
            // Existing lists are cleared rather than replaced, so a reload drops every entry
            // loaded before.
            if (ratingLists == null) {
                ratingLists = new ArrayList[10];
            }
            for (int x = 0; x < ratingLists.length; x++) {
                if (ratingLists[x] == null) {
                    ratingLists[x] = new ArrayList();
                } else {
                    ratingLists[x].clear();
                }
            }
            String fileName = MenuSettings.getPersistentRoot() + ratingFileName;
            File f = new File(fileName);
            FileInputStream fis;

            try {
                fis = new FileInputStream(f);
            } catch (FileNotFoundException ex) {
                Logger.log("GalleryManager.loadRatings: File not found: " + fileName);
                return false;
            }
            BufferedInputStream bis = new BufferedInputStream(fis);
            InputStreamReader isr = new InputStreamReader(bis);
            LineNumberReader lnr = new LineNumberReader(isr);
            try {
                String line = lnr.readLine();
                while (line != null) {
                    // After line n is read the reader's line number is n, which becomes the
                    // rating; lines past the tenth are all capped to rating 10.
                    int lineNo = Math.min(10, lnr.getLineNumber());
                    ArrayList parts = StringValue.split(line, ";");
                    // The next line is read before the parts are processed, so the continue below
                    // still advances the loop.
                    line = lnr.readLine();
                    if (parts.size() <= 0) {
                        continue;
                    }
                    for (int pv = 0; pv < parts.size(); pv++) {
                        ArrayList columns;
                        columns = StringValue.split((String) parts.get(pv), ":");
                        if (columns.size() >= 2) {
                            // Each group has the form "gallery:slot,slot". A group whose index
                            // finds no gallery is skipped, and so is any slot outside that
                            // gallery's image list.
                            int lgid = Integer.parseInt((String) columns.get(0));
                            ArrayList items = StringValue.split((String) columns.get(1), ",");
                            ImageGallery gallery = (ImageGallery)GalleryBase.getGalleryByIndex (lgid);
                            if (gallery != null) {
                                ArrayList allItems = gallery.getImages();
                                for (int x = 0; x < items.size(); x++) {
                                    int itemNo = Integer.parseInt((String) items.get(x));
                                    if (itemNo >= 0 && itemNo < allItems.size()) {
                                        Element item = (Element) allItems.get(itemNo);
                                        // Each loaded image gets a fresh entry carrying the line's
                                        // rating, added in file order, so the list keeps whatever
                                        // order the file had.
                                        RatingEntry re = new RatingEntry(item, lineNo);
                                        item.setRatingEntry (re);
                                        ratingLists[lineNo - 1].add(re);
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (IOException ex) {
                return false;
            } finally {
                try {
                    fis.close();
                } catch (IOException ex) {
                    Logger.logToChannel("loadFavorites: IOException closing file: " + fileName, 2);
                }
            }
            return true;
        }
    }


    private RatingEntry(Element item, int rating) {
        this.rating = rating;
        this.item = item;
    }

    /**
     * A new entry starts unrated at 0 and stays out of every list until setRating gives it a
     * positive rating.
     */
    public RatingEntry(Element item) {
        this.rating = 0;
        this.item = item;
    }

    public final int getRating() {
        return rating;
    }

    public final boolean setRating(int newRating) {
        synchronized (lock) {

            if (this.rating == newRating) {
                return true;
            }

            // Before loadRatings has run there are no lists, so any change is refused with false.
            if (ratingLists == null) {
                return false;
            }

            // Rating 0 means unrated and has no list; a positive rating r lives in list r - 1, so
            // values above 10 would index past the array.
            if (this.rating > 0) {
                ArrayList list = ratingLists[this.rating - 1];
                while (list.contains(this)) {
                    list.remove(this);
                }
            }

            this.rating = newRating;

            if (this.rating > 0) {
                ArrayList list = ratingLists[this.rating - 1];
                int slot = this.item.getSlot();
                int parent = this.item.getParent().getIndex();

                boolean inserted = false;
                // Inserts before the first entry with a higher gallery index, or with the same
                // index and an equal or higher slot. With entries (2,4) and (2,9), an item at
                // (2,7) goes between them at position 1.
                for (int x = 0; x < list.size(); x++) {
                    RatingEntry n = (RatingEntry) list.get(x);
                    int nParent = n.item.getParent().getIndex();
                    int nSlot = n.item.getSlot();
                    if (parent<=nParent) {
                        if (parent!=nParent || slot<=nSlot) {
                            list.add(x, this);
                            inserted = true;
                            break;
                        }
                    }
                }
                // An append at the end only marks the lists dirty and leaves the write to a later
                // saveRatings call. An insertion before the end saves at once and returns that
                // save's result.
                if (!inserted) {
                    // end of list
                    list.add(this);
                } else {
                    dirty = true;
                    return saveRatings();
                }
            }
            dirty = true;
            return true;
        }
    }
}
