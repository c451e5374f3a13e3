/*
 * Checks the events Definition.parse hands a TagHandler, written out as <tag{attributes}> per
 * start, </> per end and [text] per character run.
 */
import static org.junit.Assert.*;

import java.io.StringReader;
import java.util.Hashtable;

import org.junit.Test;

public class DefinitionTest {

    private static String events(String xml) throws Exception {
        final StringBuffer b = new StringBuffer();
        Definition.parse(new TagHandler() {
            public void startElement(String tag, Hashtable attributes) { b.append('<').append(tag).append(attributes).append('>'); }
            public void endElement() { b.append("</>"); }
            public void characters(String value) { b.append('[').append(value).append(']'); }
        }, new StringReader(xml));
        return b.toString();
    }

    @Test
    public void runsArriveWholeAndUntrimmedBetweenSeveralTopLevelElements() throws Exception {
        // The declaration, comments and whitespace between top-level elements give no events, a
        // comment inside text does not split its run, entities arrive decoded, and the empty text
        // between </font> and </p> still gives [].
        assertEquals("<p{font=f1}>[Hello ]<font{name=b}>[X]</>[]</><p{}>[a <&> \"b\" c]</><e{}></>",
            events("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<!-- x --><p font='f1'>Hello <font name=\"b\">X</font></p>\n"
                + "<p>a &lt;&amp;&gt; &quot;b<!-- y -->&quot; c</p><e/>"));
    }

    @Test(expected = Exception.class)
    public void aTruncatedTagThrows() throws Exception {
        events("<properties><a>1</a");
    }
}
