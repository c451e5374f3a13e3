/*
 * Reads the whole Reader into one string, then walks it from one '<' to the next. It reports each
 * element to the TagHandler as startElement with a Hashtable of decoded attributes, then
 * characters, then endElement. depth counts the open elements, so text outside every element is
 * dropped. A token that find cannot locate raises an Exception naming that token and the offset.
 */
import java.io.Reader;
import java.util.Hashtable;

/**
 * Small XML tokenizer that feeds a TagHandler. Several top-level elements are accepted; the
 * untrimmed text between two tags goes to characters() in one call, "" included, while an element
 * is open. <?...?>, comments and <!...> are skipped.
 */
public class Definition {
	private static final String[] ENTITIES = { "&lt;", "<", "&gt;", ">", "&quot;", "\"", "&apos;", "'", "&amp;", "&" };

	public static void parse(TagHandler handler, Reader in) throws Exception {
		StringBuffer b = new StringBuffer();
		char[] c = new char[4096];
		for (int n; (n = in.read(c)) >= 0;) b.append(c, 0, n);
		String s = b.toString();

		StringBuffer text = new StringBuffer();
		int depth = 0;
		int i = 0;
		int j;
		// Comments and declarations do not flush text, so "a<!--x-->b" reaches characters as "ab".
		while ((j = s.indexOf('<', i)) >= 0) {
			text.append(s.substring(i, j));
			if (s.startsWith("<!--", j)) {
				i = find(s, "-->", j) + 3;
				continue;
			}
			if (s.startsWith("<?", j) || s.startsWith("<!", j)) {
				i = find(s, ">", j) + 1;
				continue;
			}
			if (depth > 0) handler.characters(decode(text.toString()));
			text.setLength(0);

			// A closing tag's name is never compared with the element it closes.
			if (s.charAt(j + 1) == '/') {
				i = find(s, ">", j) + 1;
				depth--;
				handler.endElement();
				continue;
			}

			int p = j + 1;
			while (" \t\r\n/>".indexOf(s.charAt(p)) < 0) p++;
			String name = s.substring(j + 1, p);
			Hashtable attributes = new Hashtable();
			while (true) {
				while (Character.isWhitespace(s.charAt(p))) p++;
				if (s.charAt(p) == '/' || s.charAt(p) == '>') break;
				int eq = find(s, "=", p);
				String key = s.substring(p, eq).trim();
				p = eq + 1;
				while (Character.isWhitespace(s.charAt(p))) p++;
				// The character after '=' is taken as the delimiter, so values may use single or
				// double quotes.
				int end = find(s, String.valueOf(s.charAt(p)), p + 1);
				attributes.put(key, decode(s.substring(p + 1, end)));
				p = end + 1;
			}
			i = find(s, ">", p) + 1;
			handler.startElement(name, attributes);
			depth++;
			// A self-closing tag such as <br/> gives startElement and then endElement at once.
			if (s.charAt(p) == '/') {
				depth--;
				handler.endElement();
			}
		}
	}

	private static int find(String s, String what, int from) throws Exception {
		int k = s.indexOf(what, from);
		if (k < 0) throw new Exception("XML: '" + what + "' missing after offset " + from);
		return k;
	}

	/**
	 * Entities are replaced in table order, with &amp; last, so "&amp;lt;" becomes "&lt;" and not
	 * "<".
	 */
	private static String decode(String s) {
		for (int e = 0; e < ENTITIES.length; e += 2) {
			for (int k = s.indexOf(ENTITIES[e]); k >= 0; k = s.indexOf(ENTITIES[e], k + 1)) {
				s = s.substring(0, k) + ENTITIES[e + 1] + s.substring(k + ENTITIES[e].length());
			}
		}
		return s;
	}
}
