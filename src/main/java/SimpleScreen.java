/**
 * Menu with no behaviour of its own: its activate, open and close hooks are empty, so only the
 * base Menu's handling applies.
 */
public final class SimpleScreen extends Menu {
	public SimpleScreen(final String name, final Menu parentMenu) {
		super(name, parentMenu);
	}

	@Override
	protected final void onActivate(int cause) {
		
	}

	//----------------------------------------------------------

	@Override
	protected final void onClose() {
		
	}

	@Override
	protected final void onOpen(int lastIndex) {
		
	}
}
