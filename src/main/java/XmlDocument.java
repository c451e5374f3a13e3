/*
 * Holds a document's name, font, active flag, and position, count and index values, plus a static
 * helper that detects an XML stream's encoding from its first four bytes. The accessors only store
 * and return fields; nothing here ties position, count and index to one another. detectEncoding
 * needs a stream that supports mark and reset. On success it leaves the stream just past any byte
 * order mark it recognised.
 */
import java.io.IOException;
import java.io.InputStream;

public class XmlDocument {

	/**
	 * The name of this document.
	 */
	private String name;

	private BitmapFont font;
	private boolean active;

	private int position;
	private int count;
	private int index;

	public XmlDocument(final BitmapFont font) {
		this.font = font;
	}

	public final String getName() {
		return name;
	}

	public final void setName(final String name) {
		this.name = name;
	}

	public final BitmapFont getSource() {
		return font;
	}

	public final boolean isActive() {
		return active;
	}

	public final void setActive(final boolean active) {
		this.active = active;
	}

	public final int getPosition() {
		return position;
	}

	public final void setPosition(final int position) {
		this.position = position;
	}

	public final int getCount() {
		return count;
	}

	public final void setCount(final int count) {
		this.count = count;
	}

	public final void setIndex(final int index) {
		this.index = index;
	}

	public final int getIndex() {
		return index;
	}

	/**
	 * Leaves the font null, so getSource returns null for documents built this way.
	 */
	public XmlDocument() {
	}

	public static String detectEncoding(final InputStream input)
	throws IOException {
		String encoding = null;
		int offset = 0;

		// mark the input stream so we can reset it
		// we don't want to consume the characters
		input.mark(4);

		// read the first four bytes
		final int size = 4;
		final byte[] bytes = new byte[size];
		input.read(bytes, 0, size);

		// now decided the encoding
		switch(bytes[0]) {

			case 0x00:
				if (bytes[1] == 0x00) {
					if (bytes[2] == (byte)0xfe && bytes[3] == (byte)0xff)
					{
						encoding = "UTF_32BE";
						offset = 4;
					} else if (bytes[2] == 0x00 && bytes[3] == 0x3c) {
						encoding = "UTF_32BE";
					}
				} else if (bytes[1] == 0x3c) {
					if (bytes[2] == 0x00 && bytes[3] == 0x3f) {
						encoding = "UTF-16BE";
					}
				}

				break;

			case 0x4c:
				if (bytes[1] == 0x6f) {
					if (bytes[2] == (byte)0xa7 && bytes[3] == (byte)0x94) {
						encoding = "CP037";
					}
				}

				break;

			case 0x3c:
				if (bytes[1] == 0x00) {
					if (bytes[2] == 0x00 && bytes[3] == 0x00) {
						encoding = "UTF_32LE";
					} else if (bytes[2] == 0x3f && bytes[3] == 0x00) {
						encoding = "UTF-16LE";
					}
				} else if (bytes[1] == 0x3f) {
					if (bytes[2] == 0x78 && bytes[3] == 0x6d) {
						encoding = "UTF-8";
					}
				}

				break;

			case (byte)0xef:
				if (bytes[1] == (byte)0xbb && bytes[2] == (byte)0xbf) {
					encoding = "UTF-8";
					offset = 3;
				}

				break;

			case (byte)0xff:
				if (bytes[1] == (byte)0xfe) {
					if (bytes[2] == 0x00 && bytes[3] == 0x00) {
						encoding = "UTF-32LE";
						offset = 4;
					} else {
						encoding = "UTF-16LE";
						offset = 2;
					}
				}

				break;

			case (byte)0xfe:
				if (bytes[1] == (byte)0xff) {
					encoding = "UTF-16BE";
					offset = 2;
				}

				break;
		}

		// The stream is reset before throwing, so the caller gets it back with nothing consumed.
		if (encoding == null) {
			input.reset();
			throw new RuntimeException("Unable to determine xml file "
				+ "encoding. (Make sure first line is xml header ex: "
				+ "<?xml version=\"1.0\" "
				+ "encoding=\"UTF-8\"?> ");
		}

		// here is the trick... push back the four bytes
		// we don't want to consume them
		input.reset();

		// skip the byte order mark of the detected encoding
		while (offset-- > 0) {
			input.read();
		}

			return encoding;
	}
}
