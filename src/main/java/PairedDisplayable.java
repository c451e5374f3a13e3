/**
 * A ShapeGroup holding a primary and a secondary Layoutable, with methods
 * to switch between the two states.
 */
public abstract class PairedDisplayable extends ShapeGroup {

    /** A Layoutable displayable containing information to be shown on the screen */
    private SceneElement primary;
    /** A Layoutable representing the secondary state of this Paired Displayable */
    private SceneElement secondary;
	
	/**
	 * Constructs a PairedDisplayable with specified primary and secondary
	 * Displayables, adds both as children and starts hidden.
	 *
	 * @param name Specifies the name of this Displayable
	 * @param container Specifies the container for this Displayable's children
	 * @param primary Specifies the primary Displayable
	 * @param secondary Specifies the secondary Displayable
	 */
	public PairedDisplayable(String name, ChildContainer container,
                             SceneElement primary, SceneElement secondary) {
		super(name, container);
		this.primary = primary;
		this.secondary = secondary;
		// Both states are added as children and then detached. hide calls the subclass's
		// detachChild before the subclass constructor body has run.
		addChild(this.primary);
		addChild(this.secondary);
		hide();
	}
	
	/**
	 * Switches from the primary state to the secondary state.
	 */
	public final void swapToSecondary() {
		// Detach comes before attach, so the two states are never attached together here.
		detachChild(primary);
		attachChild(secondary);
	}
	
	/**
	 * Switches from the secondary state to the primary state.
	 */
	public final void swapToPrimary() {
		detachChild(secondary);
		attachChild(primary);
	}
	
	/**
	 * Attaches both states.
	 */
	public final void show() {
		// Secondary is attached before primary. hide detaches in the same order.
		attachChild(secondary);
		attachChild(primary);	
	}
	
	/**
	 * Detaches both states.
	 */
	public final void hide() {
		detachChild(secondary);
		detachChild(primary);
	}
	
	/**
	 * Implemented by subclasses to attach a state.
	 * @param toInsert the Displayable to attach.
	 */
	protected abstract void attachChild(SceneElement toInsert);
	
	/**
	 * Implemented by subclasses to detach a state.
	 * @param toRemove the Displayable to detach.
	 */
	protected abstract void detachChild(SceneElement toRemove);
}
