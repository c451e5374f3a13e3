import com.csvreader.CsvReader;

/**
 * Used with CsvReader to indicate various formatting rules.
 */
final class CsvFormat {
	/**
	 * Character used to denote quoted values.
	 */
	public char quote = '"';
	/**
	 * Indicates if quotes will be used.
	 */
	public boolean quoted = true;
	/**
	 * Flag to determine if quotes should be stripped.
	 */
	public boolean stripQuotes = true;

	public char delimiter = ',';
	/**
	 * Character used to escape quotes from being interpreted
	 * as the start of a quoted value.
	 */
	public char escape = '\u0000';
	public char comment = '#';
	public boolean ignoreEmptyLines = false;
	/**
	 * Indicates which line the value names reside in.
	 */
	public int headerRow = 1;
	/**
	 * Indicates if values will be trimmed.
	 */
	public boolean trimValues = true;
	/**
	 * Indicates if names will be trimmed
	 */
	public boolean trimNames = true;
	/**
	 * Determines if quotes surrounding strings will
	 * be included in the string result.
	 */
	public boolean includeQuotes = true;

	public CsvFormat(final CsvReader reader) { }
}
