/*
 * Checks how XmlDocument.detectEncoding picks an encoding from the first bytes of a stream. A
 * byte-order mark is consumed, while an XML declaration and rejected text stay unread.
 */
import static org.junit.Assert.*;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.junit.Test;

public class XmlDocumentTest {

    /**
     * The buffered wrapper gives the stream mark/reset support for looking ahead.
     */
    private static InputStream stream(byte[] bytes) {
        return new BufferedInputStream(new ByteArrayInputStream(bytes));
    }

    @Test
    public void declarationIsReadAsUtf8AndStaysInTheStream() throws Exception {
        InputStream in = stream("<?xml version=\"1.0\"?><a/>".getBytes("US-ASCII"));
        assertEquals("UTF-8", XmlDocument.detectEncoding(in));
        // The declaration is not consumed; the next byte is still its opening '<'.
        assertEquals('<', in.read());
    }

    @Test
    public void byteOrderMarksPickTheEncodingAndAreSkipped() throws Exception {
        InputStream utf8 = stream(new byte[] {(byte) 0xef, (byte) 0xbb, (byte) 0xbf, '<', '?'});
        assertEquals("UTF-8", XmlDocument.detectEncoding(utf8));
        assertEquals('<', utf8.read());

        // FF FE marks little-endian UTF-16, where '<' is followed by a zero byte.
        InputStream utf16 = stream(new byte[] {(byte) 0xff, (byte) 0xfe, '<', 0, '?', 0});
        assertEquals("UTF-16LE", XmlDocument.detectEncoding(utf16));
        assertEquals('<', utf16.read());
    }

    @Test
    public void textWithoutDeclarationOrMarkIsRejectedAndLeftUnread() throws Exception {
        InputStream in = stream("eng\tdeu".getBytes("US-ASCII"));
        try {
            XmlDocument.detectEncoding(in);
            fail("no encoding expected");
        } catch (RuntimeException expected) {
            // A rejected stream is left at its first byte.
            assertEquals('e', in.read());
        }
    }
}
