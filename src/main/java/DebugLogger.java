/*
 * Writes log text line by line, both to the DVB test log and to standard error, with a "%BD:"
 * prefix. Exceptions are turned into their stack trace text and passed through logMessage.
 */
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.StringTokenizer;

import org.dvb.test.DVBTest;

public class DebugLogger {
    public void logMessage(String message) {
        try {
            // StringTokenizer skips empty tokens, so blank lines are dropped and an empty message
            // logs nothing.
            StringTokenizer st = new StringTokenizer(message, "\n");
            while (st.hasMoreTokens()) {
                String s = st.nextToken();
                DVBTest.log("%BD: ", s);
                System.err.println(new StringBuffer("%BD:  ").append(s).toString());
            }
        }
        catch (IOException ioe) {
            // An IOException from DVBTest.log ends the loop, so the remaining lines of that
            // message are not logged.
            ioe.printStackTrace();
        }
    }

    public void logException(Throwable e) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        e.printStackTrace(pw);
        String s = sw.toString();
        // Each newline-terminated line of the stack trace is logged indented
        // by four spaces.
        while (s.indexOf('\n') != -1) {
            logMessage("    " + s.substring(0, s.indexOf('\n')));
            s = s.substring(s.indexOf('\n') + 1);
        }
    }
}
