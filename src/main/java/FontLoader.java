/*
 * Loads bitmap fonts from a directory of .fnt XML descriptions, each paired with a PNG sheet in
 * the same directory. loadFonts checks the directory and passes each filtered file to doLoad.
 * doLoad parses the XML, loads the sheet named after the compId attribute, reads per-character
 * frames and kerning pairs, and builds a BitmapFont from them. The per-font fields are overwritten
 * by each doLoad call, so they describe only the most recently loaded font. A single instance is
 * created lazily through getInstance.
 */
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;

public final class FontLoader {

  private static FontLoader instance = null;

  /**
   * fontId, compId, baseline and advance hold the attributes of the font being loaded; doLoad sets
   * them and then reads them back when building the BitmapFont.
   */
  private String fontId;
  private NamedImage fontImage;
  private String compId;
  private int baseline;
  private int advance;




  protected FontLoader() {
      try {
          String rootDir = System.getProperty("bluray.vfs.root");
          rootDir += File.separator + "BDMV" + File.separator + "JAR"
                  + File.separator + "00000";
      } catch (Exception ex) {
          Logger.log(ex.toString());
      }
  }

  /**
      * Get a reference to the FontLoader instance.
      *
      * @return the FontLoader instance.
      */
     public static FontLoader getInstance() {
         // The instance is created on the first call, and later calls return that same object.
         if (instance == null) {
             instance = new FontLoader();
         }
         return instance;
     }

    /**
     * Load all font files from a directory.
     *
     * @param fontDir directory containing the font files.
     * @return true if the directory could be read and contains fonts,
     *         false otherwise.
     */
     public boolean loadFonts(final String fontDir) {
         File f = new File(fontDir);

         if (!f.exists()) {
             Logger.log("FontLoader: Directory does not exist");
             return false;
         } else if (!f.isDirectory()) {
             Logger.log("FontLoader: Path is not a directory");
             return false;
         } else if (!f.canRead()) {
             Logger.log("FontLoader: Path cannot be read");
             return false;
         }

         // Only files accepted by FontFileFilter reach doLoad, which still rejects any name not
         // ending in .fnt.
         File[] fonts = f.listFiles(new FontFileFilter(this));
         if (fonts.length == 0) {
             Logger.log("FontLoader: There are no fonts to load in " + fontDir);
             return false;
         }

         // A NumberFormatException from a malformed numeric attribute is not caught in doLoad, so
         // it ends this loop and skips the remaining fonts.
         for (int i = 0; i < fonts.length; i++) {
             doLoad(fonts[i]);
         }

         System.gc();
         return true;
     }

    private void doLoad(final File fontFile) {
        String fontName = fontFile.getName();
        Logger.log("FontLoader: Loading: " + fontName);

        if (!(fontName.endsWith(".fnt"))) {
            Logger.log("FontLoader: doLoad(): File to load is not a "
                       + "valid font file.");
            return;
        }

        XmlNode root = parseFile(fontFile);
        // No root: the file did not open or parse (parseFile logs why). The other fonts still load.
        if (root == null) {
            return;
        }

        String defaultExt = ".png";
        // For example, compId "menu" gives the sheet name menu.png, which is loaded from the .fnt
        // file's own directory.
        String fontImageName = root.getAttribute("compId")
                                + defaultExt;
        
        ImageLoader.getInstance().loadImage(fontFile.getParent(), fontImageName);

        fontId = root.getAttribute("fontId");
        compId = root.getAttribute("compId");
        baseline = Integer.parseInt(root.getAttribute("baseline"));
        advance = Integer.parseInt(root.getAttribute("advance"));

        // After the loadImage call above, the sheet is looked up in the resource registry by
        // compId and cast to ImageSprite.
        fontImage = ((ImageSprite)Resource.getResource(compId)).getImage();
        
        HashMap characters = parseCharacters(root);
        HashMap kerning = parseKerning(root); 
        new BitmapFont(fontImage, fontId, characters,
                       kerning, baseline, advance);
    }

    /**
     * Builds a map from Character to SpriteFrame with one entry per fontChar node; a later node
     * for the same character replaces an earlier one.
     */
    private static HashMap parseCharacters(XmlNode root) {
        XmlNode[] charNodes = root.getChildrenByName("fontChar");
        HashMap map = new HashMap();
        SpriteFrame frame;
        String codepoint;
        char character;
        
        for (int i = 0; i < charNodes.length; i++) {
            frame = new SpriteFrame();
            //determine the character the frame is defining
            codepoint = charNodes[i].getChildByName("unicode").getValue();
            // The unicode value is hexadecimal, so "41" gives 'A'; the char cast keeps only the
            // low 16 bits of larger code points.
            character = (char)(Integer.parseInt(codepoint, 16));
            frame.setKey(new Character(character));
            
            frame.setSrcX(Integer.parseInt(charNodes[i]
                                           .getChildByName("x").getValue()));
            
            frame.setSrcY(Integer.parseInt(charNodes[i]
                                           .getChildByName("y").getValue()));
            
            frame.setWidth((Integer.parseInt(charNodes[i]
                                            .getChildByName("width").getValue())));
            
            frame.setHeight((Integer.parseInt(charNodes[i]
                                              .getChildByName("height").getValue())));
            
            // leftBearing and rightBearing become the frame's left and right padding.
            frame.setLeftPad((Integer.parseInt(charNodes[i]
                          .getChildByName("leftBearing").getValue())));
            
            frame.setRightPad((Integer.parseInt(charNodes[i].getChildByName("rightBearing")
                                                .getValue())));
            
            map.put(frame.getKey(), frame);
        }
        return map;
    }

    /**
     * Keys are the two characters of a pair joined into a string, and values are the adjVal
     * integer; for example, pair "41,56" with adjVal -2 maps "AV" to -2.
     */
    private HashMap parseKerning(XmlNode root) {
        XmlNode[] kernNodes = root.getChildrenByName("kerningPair");
        HashMap map = new HashMap();
        ArrayList tempPair;
        
        for (int i = 0; i < kernNodes.length; i++) {
            // A pair value with fewer than two tokens makes get(1) throw
            // IndexOutOfBoundsException, which nothing here catches.
            tempPair = splitTokens((kernNodes[i].getChildByName("pair").getValue()), ",");
            map.put(new StringBuffer().append(((char)(Integer.parseInt((String)tempPair.get(0), 16))))
                        .append(((char)(Integer.parseInt((String)tempPair.get(1), 16)))).toString(), 
            new Integer(kernNodes[i].getChildByName("adjVal").getValue()));
        }
        return map;
    }

    /**
     * Any failure while opening or parsing is logged and turned into null, which doLoad treats as
     * a font to skip.
     */
    private static XmlNode parseFile(File source) {
        InputStreamReader sourceReader;
        XmlNode root;
        
        try {
            sourceReader = TextFileOpener.openReader(source);
            TreeBuilder tb = new TreeBuilder();
            Definition.parse(tb, sourceReader);
            root = tb.getRoot();
            return root;
        } catch (Exception ex) {
            Logger.log("Fontloader:parseFont():" + ex.toString());
            return null;
        }
    }

    /**
     * Splits a string into a list of its component tokens based on the
     * delimiters provided.
     * @param splitString the string to be split into its component tokens
     * @param conditions what character should be used to separate the tokens
     * @return a list of Strings which represent each split token
     */
    private static ArrayList splitTokens(final String splitString,
                                         final String conditions) {
        // StringTokenizer treats each character of conditions as a delimiter and drops empty
        // tokens, so "41,,56" splits into two values.
        StringTokenizer tokens = new StringTokenizer(splitString, conditions);
        ArrayList values = new ArrayList();

        while (tokens.hasMoreTokens()) {
            values.add(tokens.nextToken());
        }

        return values;
    }
    
}
