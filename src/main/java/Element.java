/*
 * Holds one item of an ImageGallery: a name, an int value, a duplicate-free list of tag strings, a
 * favorite flag and an optional RatingEntry. The constructor registers the element with its
 * gallery at once. The rating entry is created lazily, only for a positive value. Favorite changes
 * reach Favorites only when the caller asks.
 */
import java.util.ArrayList;

public final class Element {
    private String name;
    private ImageGallery parent;
    private int value;
    
    private RatingEntry rating = null;
    private boolean favorite = false;
    
    /**
     * Stays null until the first addTag, so an element without tags allocates no list.
     */
    private ArrayList tags;
    
    /**
     * default representation is not synched on a numbered entry
     */
    private int slot = -1;
    
    /**
     * addImage runs before slot is assigned, so the gallery sees slot -1 during that call; a null
     * parent throws NullPointerException.
     */
    public Element(ImageGallery parent, int slot) {
        this.parent = parent;
        this.parent.addImage(this);
        this.slot = slot;
    }

    public final void setValue(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }
    
    
    public final void setName(String name) {
        this.name = name;
    }
    
    public final String getName() {
        return name;
    }
    
    
    public final ImageGallery getParent() {
        return parent;
    }
    
    
    /**
     * Linear, case-sensitive duplicate check; tags keep insertion order.
     */
    public final void addTag(String tag) {
        if (tags != null) {
            for (Object s : tags) {
                if (((String)s).equals(tag)) return;
            }
        }
        if (tags == null) tags = new ArrayList();
        tags.add(tag);
    }
    
    
    /**
     * Replaces any existing entry; passing null makes getRating return 0 again.
     */
    protected final void setRatingEntry(RatingEntry rating) {
        this.rating = rating;
    }
    
    /**
     * Without a rating entry, a value of 0 or less creates nothing and getRating keeps
     * returning 0.
     */
    public final void setRating(int value) {
        if (rating != null) {
            // Once an entry exists, every value is forwarded, including 0 and negatives.
            rating.setRating(value);
        }
        else if (value > 0) {
            // generate a new rating entry
            rating = new RatingEntry(this);
            rating.setRating(value);
        }
    }
    
    public final int getRating() {
        if (rating == null) return 0;
        return rating.getRating();
    }
    
    public final boolean isFavorite() {
        return favorite;
    }
    
    /**
     * Favorites is told only when update is true.
     */
    public final void setFavorite(boolean state, boolean update) {
        // The flag is stored before Favorites is notified, so updateFavoriteStatus sees the new
        // state.
        favorite = state;
        if (update) Favorites.updateFavoriteStatus(this);
    }

    public final int getSlot() {
        return slot;
    }

}
