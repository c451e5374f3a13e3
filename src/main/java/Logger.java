/**
 * Static log with numbered channels. A message is written through one DebugLogger only when its
 * channel is enabled; log and logThrowable use channel 1.
 */
public final class Logger {
	private static final DebugLogger out = new DebugLogger();
	private static int channels = 0;

	public static void log(String msg) {
		logToChannel(msg, 1);
	}

	public static void logThrowable(Throwable t) {
		if ((channels & (1 << 1)) != 0) out.logException(t);
	}

	public static void logToChannel(String msg, int channel) {
		if ((channels & (1 << channel)) != 0) out.logMessage(msg);
	}

	public static void enableChannel(int channel) {
		channels |= 1 << channel;
	}
}
