/*
 * Reads player status register 31 once at class load; wide mode is reported when mask 0x10000 is
 * set.
 */
import org.bluray.system.RegisterAccess;

public final class RegisterFlags {
	// Value of player status register 31.
	private static final int PSR_VALUE
	= RegisterAccess.getInstance().getPSR(31);

	public static boolean isWideMode() {
		if ((0x10000 & PSR_VALUE) == 0x10000) {
			return true;
		} else {
			return false;
		}
	}
}
