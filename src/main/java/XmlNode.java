import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Set;

/**
 * This class represents a single node from an xml document
 */
public final class XmlNode {
	private String name;
	private String value;
    private HashMap attributes;
    private LinkedList children;
	/**
	 * Passed to toArray as a type token. With no matches, toArray returns this shared zero-length
	 * array itself.
	 */
	private static final XmlNode[] EMPTY_ARRAY=new XmlNode[]{};
    private int depth = 0;
    
    
    /**
     * Create an XmlNode with a given name
     */
    public XmlNode(final String name) {
        this.name=name;
        // Attributes and children start empty rather than null, so the lookups and hasAttributes
        // need no null check.
        attributes=new HashMap();
        children=new LinkedList();
    }
    
    
    public final int getDepth() { return 0; }
    
  //Return the name of this node  
public final String getName(){
   return name;
}
  
//Return the value of this node
public final String getValue(){
    return value;
}
    
    /**
     * Set the value of this node.
     */
    public final void setValue(final String value){this.value = value;}
    
    /**
     * Return the attribute with the given key.
     */
    public final String getAttribute(final String key){return (String)attributes.get(key);}
    
    /**
     * Set this nodes attributes as the key/value pairs in table.
     */
    public final void setAttributes(final Hashtable table){attributes = new HashMap(table);}
    
    /**
     * Return true if this node has any attributes, or false otherwise.
     */
    public final boolean hasAttributes(){
       if(!attributes.isEmpty()){return true;}
       return false;
    }
    
    /**
     * Adds the given child to the end of this nodes children list.
     */
    public final void addChild(final XmlNode child){children.add(child);}
    
    /**
     * Add the given child at the index location.
     */
    public final void insertChild(final int index, final XmlNode child){children.add(index,child);}
    
    /**
     * Returns an array containing all of the children of this node.
     */
    public final XmlNode[] getChildren(){return (XmlNode[])children.toArray(new XmlNode[]{});}
    
    /**
     * Returns an array containing all of the children of this node
     * that have the given name.
     */
    public final XmlNode[] getChildrenByName(final String name){
       // Matching uses String.equals, so it is exact and case-sensitive, and the result keeps
       // document order.
       LinkedList returnChildren = new LinkedList();
       Iterator tor = children.iterator();
       XmlNode next;
       while(tor.hasNext()){
          next = (XmlNode)tor.next();
          if(next.name.equals(name)) {returnChildren.add(next);}
       }
       
       // toArray reuses EMPTY_ARRAY when nothing matches and allocates a new array otherwise.
       return (XmlNode[])returnChildren.toArray(EMPTY_ARRAY);
    }
    
    
    /**
     * Returns the first child of this node that has the given name,
     * or null if there is none.
     */
    public final XmlNode getChildByName(final String name){
       Iterator tor = children.iterator();
       XmlNode next;
       while(tor.hasNext()){
          next = (XmlNode)tor.next();
          // Returns the first match in document order.
          if(next.name.equals(name)) {return next;}
       }

       return null;
    }
    
    /**
     * Remove the child at the given index.
     */
    public final void removeChild(final int index) { children.remove(index);}
    
    
    /**
     * Compares this node to another to determine if they 
     * have the same name, value, attributes and children. 
     */
    public final boolean equals(Object obj){
       boolean returnValue = true;
        if(obj instanceof XmlNode){
            XmlNode test = (XmlNode)obj;
            // Names must be equal, and values either equal or both null.
            if(name.equals(test.name)&&(value==test.value || value!=null && value.equals(test.value))){
                //Compare sets of attributes for the two nodes
                Set myAttributes = attributes.keySet();
                Set testKeys = test.attributes.keySet();
                // Attribute sets must have the same size and the same keys.
                if(myAttributes.size()==testKeys.size()){
                   Iterator tor = attributes.keySet().iterator();
                   while(tor.hasNext()&&returnValue){
                      String nextKey = (String)tor.next();
                      if(testKeys.contains(nextKey)){
                         String myValue = (String)attributes.get(nextKey);
                         String testValue = (String)test.attributes.get(nextKey);
                         if(myValue!=null&&!myValue.equals(testValue)){returnValue = false;}
                      }
                      else{returnValue = false;}
                   }
                }
                else{returnValue = false;}
                
                //Compare children for the two nodes
                if(returnValue&&children.size()==test.children.size()){
                   // Children are compared pairwise in order, recursing through equals, so the
                   // same children in another order are unequal.
                   int length = children.size();
                   Object currChild;
                   Object currTestChild;
                   for(int i=0; i<length; i++){
                      currChild = children.get(i);
                      currTestChild = test.children.get(i);
                      if(!currChild.equals(currTestChild)){returnValue = false;}
                   }
                }
                else{returnValue = false;}
            }
            else{returnValue = false;}
        }
        else{returnValue = false;}
        return returnValue;
        
    }
    
    
    /**
     * Create a copy of this node; the attribute map and the child list are
     * copied, the children themselves are shared.
     */
    public final Object clone(){
       XmlNode returnNode = new XmlNode(name);
       returnNode.value = value;
       // Adding or removing attributes or children on the copy leaves this node unchanged, but a
       // change made to a shared child shows in both.
       returnNode.attributes = (HashMap)attributes.clone();
       returnNode.children = (LinkedList)children.clone();
       
       return returnNode;
    }
    
    
    /**
     * Shows only the name as an opening tag, e.g. "<item>".
     */
    public final String toString() { return "<" + name + ">"; }

}
