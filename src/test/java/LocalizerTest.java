/*
 * Writes a tab-separated UTF-8 dictionary whose first line names its columns, eng and deu, and
 * sets the menu language register to "deu". It then checks both directions: Localizer turns
 * English words into German, while KeywordMapper turns German words back into English and returns
 * null for a word that is not in the German column.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

import org.bluray.system.RegisterAccess;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LocalizerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void dictionaryTranslatesIntoAndOutOfTheMenuLanguage() throws Exception {
        File dictionary = tmp.newFile("dictionary.txt");
        Writer w = new OutputStreamWriter(new FileOutputStream(dictionary), "UTF-8");
        w.write("eng\tdeu\nSea\tMeer\nHills\tH\u00fcgel\n");
        w.close();
        // Packs the three letters one per byte, so "deu" is ('d' << 16) | ('e' << 8) | 'u'.
        RegisterAccess.getInstance().setPSR(18, ('d' << 16) | ('e' << 8) | 'u');
        // Must run after the register is set, so getLanguage returns "deu".
        MenuSettings.loadLanguage();

        Localizer.getInstance().load(dictionary.getPath());
        Localizer.getInstance().setLanguage(MenuSettings.getLanguage());
        assertEquals("Meer", Localizer.getInstance().translate("Sea"));
        assertEquals("read as UTF-8 without a byte order mark", "H\u00fcgel", Localizer.getInstance().translate("Hills"));

        assertTrue(KeywordMapper.load(dictionary.getPath()));
        KeywordMapper.setLanguage(MenuSettings.getLanguage(), "eng");
        assertEquals("Sea", KeywordMapper.translate("Meer"));
        assertNull(KeywordMapper.translate("Sea"));
    }
}
