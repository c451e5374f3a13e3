/**
 * Receives the keys of the {@link MenuBar MenuBar} while the bar has the focus.
 */
public interface MenuBarListener {
	/**
	 * OK on bar item 0..7.
	 */
	void menuBarEnter(int item);

	/**
	 * A key the bar does not use itself, such as 424 and 425.
	 */
	void menuBarSelect(int keyCode);

	/**
	 * The focus leaves the bar: 0 up, 1 right, 2 down, 3 left.
	 */
	void menuBarLeave(int direction);
}
