/*
 * Groups child scene elements: refresh and reset reach every child, and painting passes each child
 * a graphics context shifted, clipped, scaled and faded by this group. layoutBounds maps a
 * rectangle through this group's scale and offset and then through each ancestor, giving outer
 * coordinates. Background and foreground bounds are unions of the rectangles gathered from the
 * children, except that a group with a border reports only its border.
 */
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Iterator;

// group of shapes
//
public class ShapeGroup extends ShapeContainer
{
	// name: reference name
	//
	public ShapeGroup( String name ) throws IllegalArgumentException
	{
		super( name );
		// Without an explicit parent, the group attaches to the Display singleton and registers
		// itself there.
		parent = Display.getInstance();
		Display.getInstance().addChild( this );
	}

	// name:   reference name
	// parent: parent container
	//
	public ShapeGroup( String name, ChildContainer parent )
	{
		super( name );
		this.parent = parent;
		parent.addChild( this );
	}

	public final void refresh()
	{
		super.refresh();

		Iterator i = children.iterator();
		while ( i.hasNext() )
		{
			SceneElement child = (SceneElement)i.next();
			child.refresh();
		}
	}

	public final void reset()
	{
		super.reset();

		Iterator i = children.iterator();
		while ( i.hasNext() )
		{
			SceneElement child = (SceneElement)i.next();
			child.reset();
		}
	}

	public final BRectangle layoutBounds( BRectangle r )
	{
		// The rectangle is scaled first, then offset. For example, x=10, scaleX=2 and posX=5 give
		// x=25, and a width of 4 becomes 8. The method writes into the rectangle it receives.
		r.x *= scaleX;
		r.x += posX;
		r.y *= scaleY;
		r.y += posY;
		r.width *= scaleX;
		r.height *= scaleY;

		if ( parent != null )
		{
			parent.layoutBounds( r );
		}
		return r;
	}

	public final void paint( ScaledGraphics g )
	{
		if ( !visible )
		{
			return;
		}
		double px = posX;
		double py = posY;
		g.translateScaled( px, py );

		Rectangle oldClip = null;
		// The old clip is saved, and the clip is narrowed to the overlap of the group bounds with
		// it, so that the children cannot draw outside either.
		if ( bounds != null )
		{
			oldClip = g.getClipBounds();
			Rectangle b1 = bounds.toRectangle();
			if ( oldClip != null )
			{
				Rectangle b2 = b1.intersection( oldClip );
				if ( b2 == null )
				{
					g.translateScaled( -px, -py );
					return;
				}
				g.setClipRect( b2 );
			}
			else
			{
				g.setClipRect( b1 );
			}
		}

		double oldSX = g.getScaleX();
		double oldSY = g.getScaleY();
		// Scale and alpha multiply with the caller's values, so nesting compounds them: a group at
		// scale 2 inside one at 1.5 paints its children at 3.
		g.setScale( oldSX * scaleX, oldSY * scaleY );

		float oldAlpha = g.getAlpha();
		g.setAlpha( oldAlpha * alpha );

		// pass the graphics on to the children
		Iterator i = children.iterator();
		while ( i.hasNext() )
		{
			SceneElement child = (SceneElement)i.next();
			child.paint( g );
		}

		// Undoing each change in reverse order leaves the graphics as the caller passed it, so
		// siblings painted later are unaffected.
		g.setAlpha( oldAlpha );
		g.setScale( oldSX, oldSY );

		if ( bounds != null )
		{
			g.setClipRect( oldClip );
		}
		g.translateScaled( -px, -py );
	}

	// collect background
	//
	public final BRectangle getBackground()
	{
		if ( getBorder() != null )
		{
			return getBorder();
		}
		// With no border and no child regions this returns null. A single region is returned as
		// is, and more are folded together by union.
		ArrayList regions = collectChildren( null );
		if ( regions.size() == 0 )
		{
			return null;
		}
		BRectangle r = (BRectangle)regions.get( 0 );
		if ( regions.size() == 1 )
		{
			return r;
		}
		for ( int i = 1; i < regions.size(); i++ )
		{
			r = r.union( (BRectangle)regions.get( i ) );
		}
		return r;
	}

	/**
	 * Appends to regions and returns it, creating the list when null is passed. A group with a
	 * border adds only that border and skips its children.
	 */
	public final ArrayList collectChildren( ArrayList regions )
	{
		if ( regions == null )
		{
			regions = new ArrayList();
		}
		if ( getBorder() == null )
		{
			Iterator i = children.iterator();
			while ( i.hasNext() )
			{
				SceneElement child = (SceneElement)i.next();
				child.collectChildren( regions );
			}
		}
		else
		{
			regions.add( getBackground() );
		}
		return regions;
	}

	// collect foreground of children
	//
	public final BRectangle getForeground()
	{
		ArrayList regions = layoutChildren( null );
		if ( regions.size() == 0 )
		{
			return null;
		}
		BRectangle r = (BRectangle)regions.get( 0 );
		if ( regions.size() == 1 )
		{
			return r;
		}
		for ( int i = 1; i < regions.size(); i++ )
		{
			r = r.union( (BRectangle)regions.get( i ) );
		}
		return r;
	}

	public final ArrayList layoutChildren( ArrayList regions )
	{
		if ( regions == null )
		{
			regions = new ArrayList();
		}
		if ( getBorder() == null )
		{
			Iterator i = children.iterator();
			while ( i.hasNext() )
			{
				SceneElement child = (SceneElement)i.next();
				child.layoutChildren( regions );
			}
		}
		else
		{
			// The border goes through layoutBounds first, so the region added is in outer
			// coordinates, like those the children add.
			BRectangle border = getBorder();
			layoutBounds( border );
			regions.add( border );
		}
		return regions;
	}
}
