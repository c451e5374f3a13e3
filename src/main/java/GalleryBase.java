import java.util.ArrayList;

/**
 * Base of {@link Gallery Gallery} and {@link ImageGallery ImageGallery}: a named gallery,
 * numbered in the order galleries are created (the order of galleries.xml, groups included).
 * The saved favorites and ratings refer to galleries by this number.
 */
public abstract class GalleryBase {
	private static ArrayList all = new ArrayList();

	private String name;
	private int index;

	public GalleryBase(String name) {
		this.name = name;
		this.index = all.size();
		all.add(this);
	}

	public final String getName() {
		return name;
	}

	public final int getIndex() {
		return index;
	}

	/**
	 * @return the first gallery with this name, or null
	 */
	public static GalleryBase getGallery(String name) {
		for (int i = 0; i < all.size(); i++) {
			GalleryBase g = (GalleryBase)all.get(i);
			if (g.name.equals(name)) {
				return g;
			}
		}
		return null;
	}

	/**
	 * @return the gallery created as number index, or null when there is none
	 */
	public static GalleryBase getGalleryByIndex(int index) {
		if (index < 0 || index >= all.size()) {
			return null;
		}
		return (GalleryBase)all.get(index);
	}
}
