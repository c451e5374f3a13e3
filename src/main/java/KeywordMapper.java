/*
 * Loads a tab-separated table whose first row names its columns, then translates keywords from a
 * source column to an output column. load fills the static headers and table that setLanguage and
 * translate read, so it has to run first. All state is static and shared by every caller, and a
 * later load replaces it.
 */
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import com.csvreader.CsvReader;

public final class KeywordMapper {
	private static String[][] table;
	private static String[] headers;

	private static int sourceColumn = 0;
	private static int outputColumn = 0;

	public static boolean load(final String path) {
		InputStreamReader r = null;
		try {
			r = TextFileOpener.openReader(path);
			final LineNumberReader lnr = new LineNumberReader(r);

			final String line = lnr.readLine();
			if (line == null) {
				r.close();
				return false;
			}

			// The first pass only counts lines so the table can be sized, minus one for the header
			// row; the file is then reopened for parsing.
			while ((lnr.readLine())!= null){
			}
			final int lineCount = lnr.getLineNumber();
			r.close();

			table = new String[lineCount - 1][];

			try {
				r = TextFileOpener.openReader(path);
				final CsvReader csvReader = new CsvReader(r, '\t');

				csvReader.readHeaders();

				headers = csvReader.getHeaders();
				int entryCount = 0;
				// Each row gets exactly headers.length fields, indexed by header position, and
				// readRecord returns false at end of input.
				while (csvReader.readRecord()) {
					table[entryCount] = new String[headers.length];
					for (int fieldCount = 0;
						fieldCount < headers.length; fieldCount++)
					{
						table[entryCount][fieldCount]
							= csvReader.get(fieldCount);
					}

					entryCount++;
				}
			} catch (final Exception e) {
				// A parse error is logged and load returns false; the table keeps the rows read.
				Logger.log(
					"Keyword Mapper Error Parsing file: " + e);
				return false;
			}
		} catch (final FileNotFoundException e) {
			Logger.log("Keyword Mapper: FileNotFound: " + path);
			return false;
		} catch (final IOException e) {
			Logger.log("Keyword Mapper: IOException: " + path);
			return false;
		} finally {
			if(r != null)
				try {
					r.close();
				} catch(IOException io) {

				}
		}
		return true;
	}

	/**
	 * Headers in the keyword mapper table are:
	 * Ex: keyword	en	fr
	 *
	 * Example call: setLanguage("en", "fr")
	 */
	public static void setLanguage(final String source, final String output) {
		if ((source == null) || (output == null)) {
			throw new IllegalArgumentException(
					"KeywordMapper: setLangauge "
					+ "source or output parameters cannot be null");
		}

		// A name matching no header leaves that column at its previous value, 0 at first; a name
		// matching several headers takes the last match.
		for (int i = 0; i < headers.length; i++) {
			if(source.equals(headers[i])) {
				sourceColumn = i;
			}
			if(output.equals(headers[i])) {
				outputColumn = i;
			}
		}
	}


	/**
	 * Returns an item mapped to the specified keyword.
	 */
	public static String translate(final String keyword) {
		if (keyword == null) {
			return null;
		}

		// Equal columns return the keyword itself without searching, so even an unknown keyword
		// comes back unchanged.
		if (sourceColumn == outputColumn) {
			return keyword;
		}

		// Linear scan in which the first matching row wins; null means no row matched.
		for (int row = 0; row < table.length; row++) {
			if (keyword.equals(table[row][sourceColumn])) {
				return table[row][outputColumn];
			}
		}

		return null;
	}
}
