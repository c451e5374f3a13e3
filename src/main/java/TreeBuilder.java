/*
 * Builds an XmlNode tree from start, text and end callbacks. Open elements are kept on a stack, so
 * each new node becomes a child of the innermost open one, and an element starting with the stack
 * empty becomes the root.
 */
import java.util.Hashtable;
import java.util.Stack;

public final class TreeBuilder implements TagHandler {
	private Stack stack = null;
	private XmlNode root = null;

	public TreeBuilder(){
		this.stack = new Stack();
	}

	public final void startElement(String name, Hashtable values) throws Exception {
		
		XmlNode node = new XmlNode(name);
		node.setAttributes(values);

		if (!this.stack.isEmpty()){
			XmlNode parent = (XmlNode)this.stack.peek();
			parent.addChild(node);
		} else {
			root = node;
		}

		this.stack.push(node);
	}

	public final void endElement() throws Exception {

		this.stack.pop();
	}

	public final void characters(String value) throws Exception {

		
		// Text outside any element is dropped.
		if (!this.stack.isEmpty()){
			XmlNode parent = (XmlNode)this.stack.peek();
			parent.setValue(value);
		} else {
			
		}
	}

	public final XmlNode getRoot(){
		return root;
	}
}
