import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * Container for string information. <br>
 * Can be used for simple passing on of string values where a container is needed.
 *
 */
public class StringValue {
	
	/** {@link String} to store the value */
	protected String value;
	
	/**
	 * Init the instance and sets its value
	 * @param p_value {@link String}
	 */
	public StringValue(String p_value) {
		value = p_value;
	}
	
	/**
	 * @return {@link String}
	 */
	public String getValue() {
		return value;
	}
	
	/**
	 * Sets the value of this instance
	 * @param p_value {@link String} to store as value of this instance
	 */
	public void setValue(String p_value) {
		value = p_value;
	}
	
	/**
	 * Leaves value null until setValue is called.
	 */
	public StringValue() {
	}
	
	/**
	 * Helper method to split a String into several tokens.
	 * @param p_stringToSplit {@link String} to split
	 * @param p_delimiter {@link String} to use as delimiter
	 * @return {@link ArrayList} holding the tokens as Strings
	 */
	public static ArrayList split(String p_stringToSplit, String p_delimiter) {
		// StringTokenizer treats each character of p_delimiter as a separator and yields no empty
		// tokens, e.g. split("a,,b", ",") gives [a, b].
		StringTokenizer st = new StringTokenizer(p_stringToSplit, p_delimiter);
		ArrayList sl = new ArrayList();
		while (st.hasMoreTokens()) {
			sl.add(st.nextToken());
		}
		return sl;
	}
}
