/*
 * Directory filter that accepts only names ending in ".fnt", matched case-sensitively; the owner
 * argument is ignored.
 */
import java.io.File;
import java.io.FilenameFilter;

final class FontFileFilter implements FilenameFilter {
	FontFileFilter(final FontLoader owner) { }

	@Override
	public final boolean accept(final File dir,
			final String name) {
		if (name.endsWith(".fnt")) {
			return true;
		} else {
			return false;
		}
	}
}
