import static org.junit.Assert.*;

import org.junit.Test;

public class ConstantTagTest {

    @Test
    public void packedLanguageCodesAreFoundAndUnknownValuesAreNot() {
        // PSR 18 packs the menu language as three 8-bit character codes
        int eng = ('e' << 16) | ('n' << 8) | 'g';
        assertEquals("eng", ConstantTag.lookup(eng).toString());
        assertSame(ConstantTag.lookup(eng), ConstantTag.lookup(eng));
        assertNull(ConstantTag.lookup(0xFFFFFF));
        assertNull(ConstantTag.lookup(0));
    }
}
