import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Hashtable;
import com.csvreader.CsvReader;

/**
 * Loads the metadata information and builds the metadata lists.
 * The lists are kept within this class.
 */
public final class MetadataLoader
{
    /**
     * Keys are translated keyword names from the grouping file; values are the elements tagged
     * with that keyword.
     */
    private static Hashtable/*<String, ArrayList<Element>>*/metadataLists = new Hashtable();
    
    /**
     * Loads the keyword dictionary, the metadata groupings and the image metadata.
     */
    public static void loadMetadata()
    {
        // The dictionary must be loaded first, because loadGroupingNode translates every name.
        KeywordMapper.load(MenuSettings.getJarPath() + File.separator + "dictionary.txt");
        KeywordMapper.setLanguage(MenuSettings.getLanguage(), "eng");

        try
        {
            InputStreamReader groupingReader =
                    TextFileOpener.openReader(
                    MenuSettings.getJarPath() + File.separator + MenuSettings.getLanguage() + File.separator + "metagrouping.xml");
            TreeBuilder theTree = new TreeBuilder(); 
            Definition.parse(theTree, groupingReader);
            // Groupings must exist before image metadata, which rejects any tag that is not
            // already a key.
            loadGroupingNode(theTree.getRoot(), null);
        }
        catch (Exception ex)
        {
            Logger.log("loadGroupings:" + ex);
        }
        
        loadImageMetadata();
    }
    /**
     * Reads the image metadata from "meta.txt", a tab separated file.
     * The first column has the name of the gallery.
     * The second column has the index of the image - this is used to identify
     * which image in the gallery this metadata is being applied to.
     * The remaining columns have the names of the metadata that apply to
     * this image.
     */
    
    private static void loadImageMetadata()
    {
        try
        {
            String metaFileName = MenuSettings.getJarPath() + File.separator + "meta.txt";
            InputStreamReader imageReader =
                    TextFileOpener.openReader(metaFileName);
            CsvReader metaReader = new CsvReader(imageReader, '\t');
            metaReader.readHeaders(); //must call this before reading from the CsvReader
            while (metaReader.readRecord())
            {
                String galleryName = metaReader.get(0);
                // A non-numeric slot throws, which ends loading of every remaining record.
                int slot = Integer.parseInt(metaReader.get(1));
                ImageGallery mGallery = GalleryManager.findGallery(galleryName);
                Element elem = mGallery.getImage(slot);
                for (int i=2;i < metaReader.getColumnCount(); i++)
                {
                    String meta = metaReader.get(i);
                    // Empty columns, such as trailing tabs, are skipped.
                    if (!meta.equals(""))
                    {
                        // The tag is added before the key check, so an unknown tag stays on the
                        // element.
                        elem.addTag(meta);
                        /* For each image, it can have multiple metadata attributes
                         * Verify that the metadata is defined in the metagrouping, and
                         * if so, add the image to the list
                         */
                        if (!metadataLists.containsKey(meta))
                        {
                            // Tags are compared as written, but keys were translated. Throwing
                            // ends the loop, so later records are not loaded.
                            throw new RuntimeException("Metadata:loadImageMetadata(): " + 
                                                       galleryName + elem.getSlot() +
                                                       ": '" + meta +"' does not exist in list " +
                                                       "of metadata");
                        }
                        ArrayList metaList = (ArrayList)metadataLists.get(meta);
                        metaList.add(elem);
                    }
                }
            }
        }
        catch (Exception ex)
        {
            Logger.logThrowable(ex);
        }
    }
    
    private static void loadGroupingNode(XmlNode gNode, Menu pMenu)
    {
        ArrayList keywords = new ArrayList();
        /*If the node has children - then it is a grouping, otherwise it is 
         * a keyword
         */
        XmlNode[] childNodes = gNode.getChildrenByName("node");
        // Leaves are keywords with an empty list. A duplicate is logged and the first list is
        // kept.
        if (childNodes.length == 0)
        {
            String keywordName = KeywordMapper.translate(gNode.getChildByName("name").getValue().trim());
            if (metadataLists.containsKey(keywordName))
            {
                Logger.log("Metadata:loadGrouping():" + 
                           "Duplicate tag found in grouping document:" + keywordName);
                return;
            }
            metadataLists.put(keywordName, new ArrayList());
            return;
        }
        //load keywords as submenus
        for (int i=0; i < childNodes.length; i++)
        {
            keywords.add(KeywordMapper.translate(childNodes[i].getChildByName("name").getValue().trim()));
        }
        
        String metadataListName = "MenuMetadataList";
        MetadataGroup metaGroup;
        if (pMenu == null)
        {
            /* Root node
             */
            String rootMenuName = metadataListName + "Root";
            // Group names are "MenuMetadataList" followed by "Root" or by the translated node
            // name.
            metaGroup = new MetadataGroup(rootMenuName, keywords);
        }
        else
        {
            String submenuName = metadataListName + KeywordMapper.translate(gNode.getChildByName("name").getValue().trim());
            metaGroup = new MetadataGroup(submenuName, pMenu, keywords);
        }
        
        for (int i = 0; i < childNodes.length; i++)
        {
            loadGroupingNode(childNodes[i], metaGroup);
        }
    }
    
    public static ArrayList getImageCollection(String keyword)
    {
        // Unknown keywords throw, so callers must pass a key defined in the grouping.
        if (!metadataLists.containsKey(keyword))
        {
            // throw an exception
            throw new RuntimeException("GalleryManager:" +
                    "setMetadataImageCollection()" + 
                    keyword +" does not exist in list of metadata");
        }
        return (ArrayList)metadataLists.get(keyword);
    }
}
