/*
 * Flattens an XML file into a map from dotted key paths to trimmed text values, and serves them as
 * strings, ints or lists split on commas. The constructor parses the file into an XmlNode tree and
 * walks it from the root with loadNode. Each leaf's text is stored under its ancestors' names
 * joined by dots. Among siblings that share a name, only one is descended into. merge moves
 * another instance's entries into this one.
 */
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class XmlProperties
{
	private XmlNode root;
	private HashMap properties;
	private ArrayList visited;
	
	/**
	 * If opening or parsing fails, the error is only logged and the map keeps what was loaded
	 * before the failure: nothing when the file is missing or does not parse.
	 */
	public XmlProperties(String file)
	{
		// Created first so that the lookups below simply report names as missing even when loading
		// fails.
		this.properties = new HashMap();
		InputStreamReader reader = null;
		try
		{
			reader = TextFileOpener.openReader(file);
			TreeBuilder builder = new TreeBuilder();
			Definition.parse(builder, reader);
			
			this.root = builder.getRoot();
			this.visited = new ArrayList();
			
			loadNode(this.root, this.root.getName());
		}
		catch (Exception ex)
		{
			Logger.log(ex.toString());
		}
		finally
		{
			if (reader != null)
			{
				try
				{
					reader.close();
				}
				catch (IOException ex)
				{
				}
			}
		}
	}
	
	public final boolean hasProperty(String name)
	{
		if (this.properties.containsKey(name))
		{
			return true;
		}
		
		return false;
	}
	
	public final String getProperty(String name)
	{
		if (!hasProperty(name))
		{
			Logger.log("XMLProperties:" + name + " not found.");
			return null;
		}
		else
		{
			return (String) this.properties.get(name);
		}
	}
	
	public final int getInt(String name)
	{
		// A missing name makes getProperty return null, and Integer.parseInt then throws
		// NumberFormatException.
		return Integer.parseInt(getProperty(name));
	}
	
	public final ArrayList getList(String name)
	{
		return StringValue.split(getProperty(name), ",");
	}
	
	/**
	 * A root config with a child screen holding the leaf width gives the key config.screen.width,
	 * mapped to that leaf's trimmed text.
	 */
	private void loadNode(XmlNode node, String key)
	{
		XmlNode[] children = node.getChildren();
		
		if (children.length == 0)
		{
			String value = node.getValue().trim();
			this.properties.put(key, value);
		}
		else
		{
			XmlNode selected = null;
			ArrayList names = new ArrayList();
			ArrayList temp = null;
			
			for (int i = 0; i < children.length; i++)
			{
				XmlNode child = children[i];
				
				// Each sibling name is handled once, at its first occurrence, with all siblings of
				// that name gathered into temp.
				if (contains(names, child.getName()))
				{
					continue;
				}
				
				names.add(child.getName());
				temp = new ArrayList();
				
				for (int j = 0; j < children.length; j++)
				{
					if (children[j].getName().equals(child.getName()))
					{
						temp.add(children[j]);
					}
				}
				
				// Only one node per name is loaded: the one findMatchingNode returns, otherwise
				// the first without attributes. If neither exists, that name is skipped.
				if ((selected = findMatchingNode(temp)) != null)
				{
					loadNode(selected, key + "." + child.getName());
				}
				else if ((selected = findUnresolved(temp)) != null)
				{
					loadNode(selected, key + "." + child.getName());
				}
			}
		}
	}
	
	private static boolean contains(ArrayList list, String value)
	{
		for (Iterator i = list.iterator(); i.hasNext();)
		{
			if (((String) i.next()).equals(value))
			{
				return true;
			}
		}
		
		return false;
	}
	
	private static XmlNode findUnresolved(ArrayList list)
	{
		XmlNode node = null;
		
		for (Iterator i = list.iterator(); i.hasNext();)
		{
			if ((node = (XmlNode) i.next()).hasAttributes() == false)
			{
				return node;
			}
		}
		
		return null;
	}
	
	private XmlNode findMatchingNode(ArrayList list)
	{
		for (Iterator i = list.iterator(); i.hasNext();)
		{
			XmlNode n = (XmlNode) i.next();
			boolean unique = true;
			
			for (Iterator j = this.visited.iterator(); j.hasNext();)
			{
				j.next();
				
				if (n.getAttribute(null) != null
				    && n.getAttribute(null).equals(null))
				{
					continue;
				}
				
				unique = false;
				break;
			}
			
			if (unique)
			{
				return n;
			}
		}
		
		return null;
	}
	
	public final void merge(XmlProperties other)
	{
		// Entries from other overwrite same-named ones here. other's map is then emptied and set
		// to null, so other cannot be queried afterwards.
		this.properties.putAll(other.properties);
		other.properties.clear();
		other.properties = null;
	}
}
