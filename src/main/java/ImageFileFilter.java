/*
 * Directory filter that accepts names ending in ".png" or ".jpg", matched case-sensitively, so
 * ".PNG" or ".jpeg" fail; the owner is ignored.
 */
import java.io.File;
import java.io.FilenameFilter;

final class ImageFileFilter implements FilenameFilter {
	ImageFileFilter(final ImageLoader owner) { }

	@Override
	public final boolean accept(final File dir,
			final String name) {
		if (name.endsWith(".png")
		||  name.endsWith(".jpg")) {
			return true;
		} else {
			return false;
		}
	}
}
