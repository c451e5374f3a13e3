/**
 * Switches between two nodes, enabling the started one and disabling the
 * ended one.
 */
public final class TwoStateNode extends PairedDisplayable
{
	public TwoStateNode( String name, ChildContainer parent, SceneElement normal, SceneElement alternate )
	{
		super( name, parent, normal, alternate );
	}

	/**
	 * Only disables the ended node. It is not removed from its parent here.
	 */
	protected final void detachChild( SceneElement ended )
	{
		ended.setEnabled( false );
	}

	protected final void attachChild( SceneElement started )
	{
		started.setEnabled( true );
	}
}
