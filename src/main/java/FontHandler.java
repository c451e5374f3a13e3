/*
 * Turns markup events into a flat list of XmlDocument text runs, each carrying the BitmapFont
 * found via Resource for a p or font tag. A stack of open elements lets text after a closed child
 * take the font of its enclosing element. For <p>a<font>b</font>c</p> the list becomes [p-run "a",
 * font-run "b", run "c" with the p font].
 */
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Stack;

public final class FontHandler implements TagHandler {
    /**
     * Runs in the order they were completed; returned live by getElements.
     */
    private ArrayList elements = new ArrayList();
    
    /**
     * Mirrors the nesting of open elements; peek gives the innermost one still open.
     */
    private Stack stack = new Stack();
    
    private boolean inElement = false;
    
    private XmlDocument current;
    
    public final void endElement() throws Exception {
        elements.add(current);
        inElement = false;
        stack.pop();
    }
    
    public final void startElement(String tag, Hashtable attributes) throws Exception {
        // A start tag inside an open element first stores the run collected so far, so text before
        // a nested tag is kept.
        if (inElement) elements.add(current);
        inElement = true;
        if (tag.equals("p")) {
            String style = (String)attributes.get("font");
            if (style != null) {
                // The attribute value is the resource key; a resource that is not a BitmapFont
                // throws ClassCastException.
                current = new XmlDocument((BitmapFont)Resource.getResource((String)attributes.get("font")));
            }
            else {
                // Without a font attribute the run has a null source.
                current = new XmlDocument(null);
            }
        }
        else if (tag.equals("font")) {
            // Any tag other than p or font leaves current unchanged and pushes that same object
            // again.
            current = new XmlDocument((BitmapFont)Resource.getResource((String)attributes.get("name")));
        }
        
        stack.add(current);
    }
    
    public final void characters(String str) throws Exception {
        if (!inElement) {
            // text after a closed element takes the font of the enclosing element
            current = new XmlDocument(((XmlDocument)stack.peek()).getSource());
        }
        // Each call overwrites the name, so a later characters call in the same run replaces the
        // earlier text; text before any start tag fails on the empty stack.
        current.setName(str);
    }
    
    public final ArrayList getElements() { return elements; }
    
}
