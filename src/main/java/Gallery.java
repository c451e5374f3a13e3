/*
 * A gallery node that registers itself in its parent's sub-gallery list when built with a non-null
 * parent, forming a tree of galleries.
 */
import java.util.ArrayList;

public final class Gallery
extends GalleryBase {
    public ArrayList subGalleries;
    private Gallery parentGallery;

    public Gallery(String name, Gallery parentGallery) {
        super(name);
        this.parentGallery = parentGallery;
        if (this.parentGallery != null) {
            this.parentGallery.addSubGallery(this);
        }
    }

    public final void addSubGallery(GalleryBase gallery) {
        // The list is created on the first add, so a gallery without sub-galleries keeps
        // subGalleries null. A gallery already in the list is logged and not added again.
        if (this.subGalleries == null) {
            this.subGalleries = new ArrayList();
        }
        if (this.subGalleries.contains(gallery)) {
            Logger.log("GalleryContainer:addSubGallery(): Cannot add gallery. Already in the list.");
            return;
        }
        this.subGalleries.add(gallery);
    }
}
