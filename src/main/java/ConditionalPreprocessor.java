import java.util.ArrayList;
import java.util.Iterator;
import java.util.zip.DataFormatException;

public final class ConditionalPreprocessor
{
	// constant string values for keywords
	private static String ifKeyword = "if";
	private static String switchKeyword = "switch";
	private static String caseKeyword = "case";
	private static String defaultKeyword = "default";

	// symbol table
	private static ArrayList symbols;

	public static XmlNode process( XmlNode document, ArrayList symbols ) throws DataFormatException
	{
		// Kept in a static field, so each call replaces the table that every later isActive check
		// uses.
		ConditionalPreprocessor.symbols = symbols;

		String name = document.getName();
		// The root has no parent to splice a branch into, so it cannot itself be a conditional.
		if ( name.equals( ifKeyword ) || name.equals( switchKeyword ) )
		{
			throw new IllegalArgumentException( "Root element of document cannot contain a conditional." );
		}
		return processChildren( document );
	}

	private static XmlNode processChildren( XmlNode parent ) throws DataFormatException
	{
		// test each child in document for keywords, delete inactive nodes,
		// and splice in active nodes
		int i = 0;
		XmlNode[] children;
		// Children are re-read on each pass because removal and splicing change the array. i only
		// advances past plain nodes, so spliced-in nodes are examined next and nested conditionals
		// are resolved too.
		while ( i < ( children = parent.getChildren() ).length )
		{
			XmlNode child = children[i];
			if ( child.getName().equals( ifKeyword ) )
			{
				parent.removeChild( i );

				// if active, splice branch into parent's branches
				if ( isActive( child, symbols ) )
				{
					spliceChildren( parent, i, child.getChildren() );
				}
			}
			else if ( child.getName().equals( switchKeyword ) )
			{
				parent.removeChild( i );

				// verify quantity of default branches, there can only be one
				// and it cannot be missing
				XmlNode[] defaults = child.getChildrenByName( defaultKeyword );
				if ( defaults.length == 0 || defaults.length > 1 )
				{
					throw new DataFormatException( "SimplePreprocessor (Line " + child.getDepth() + "): no default or too many defaults found in switch" );
				}

				// default to override
				XmlNode replacement = defaults[0];

				// A switch with no case elements is rejected even when it has a default.
				XmlNode[] cases = child.getChildrenByName( caseKeyword );
				if ( cases.length == 0 )
				{
					throw new DataFormatException( "SimplePreprocessor(Line " + child.getDepth() + "): case not found in switch" );
				}
				// for each case block in switch
				for ( int v = 0; v < cases.length; v++ )
				{
					// if active replace override with active node;
					// the first active case wins
					if ( isActive( cases[v], symbols ) )
					{
						replacement = cases[v];
						break;
					}
				}

				// splice branch into parent's branches
				spliceChildren( parent, i, replacement.getChildren() );
			}
			else
			{
				// fan out to children
				processChildren( child );
				i++;
			}
		}
		return parent;
	}

	/**
	 * Inserts the branch at startPos, keeping its order. For example, parent [A, if, B] with the
	 * if removed at index 1 and branch [X, Y] gives [A, X, Y, B]. An empty branch leaves the
	 * parent unchanged.
	 */
	private static XmlNode spliceChildren( XmlNode parent, int startPos, XmlNode[] children )
	{
		// splice a new subchild into parent node

		// parent: parent
		// children: branch of nodes to splice

		// splice this subtree into parent
		int m = 0;
		for ( int i = startPos; i < children.length + startPos; i++ )
		{
			parent.insertChild( i, children[m] );
			m++;
		}
		return parent;
	}

	/**
	 * A node without attributes, or a null symbol table, is never active. A node with attributes
	 * and an empty symbol list is active.
	 */
	private static boolean isActive( XmlNode node, ArrayList symbols )
	{
		if ( !node.hasAttributes() )
		{
			return false;
		}

		if ( symbols == null )
		{
			return false;
		}

		// check the node's attributes against each symbol
		Iterator i = symbols.iterator();
		while ( i.hasNext() )
		{
			Definition d = (Definition)i.next();
			if ( node.getAttribute( null ) == null )
			{
				return false;
			}
			if ( !node.getAttribute( null ).equals( null ) )
			{
				return false;
			}
		}
		return true;
	}
}
