import java.io.File;
import java.io.FilenameFilter;

final class CmpFileFilter implements FilenameFilter {
	CmpFileFilter(final ImageLoader owner) { }

	@Override
	public final boolean accept(final File dir,
			final String name) {
		// Only composite data files; the suffix test is case-sensitive.
		return name.endsWith(".cmp");
	}
}
