import java.util.Hashtable;

/**
 * TagHandler declares methods used to process XML data and other markup language constructs.
 * 
 * Tagging interface to allow for swapping in different systems for handling tag data.
 */
public interface TagHandler {
    
    /**
     * Invoked at the initial declaration of a tag unit.
     * @param tag
     * @param attributes
     * @throws java.lang.Exception
     */
    public void startElement(String tag, Hashtable attributes) throws Exception;
    
    /**
     * Complete the active tag data processing cycle.
     * @throws java.lang.Exception
     */
    public void endElement() throws Exception;
    
    /**
     * Pass on any character data that is contained within the tag body.
     * 
     * @param value
     * @throws java.lang.Exception
     */
    public void characters(String value) throws Exception;
}
