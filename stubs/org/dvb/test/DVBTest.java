// Stand-in for the Blu-ray player (BD-J API): the test log. The desktop has no test harness to log
// to, so it logs nothing.
package org.dvb.test;

import java.io.IOException;

public class DVBTest {
	private DVBTest() {
	}

	public static void log(String id, String message) throws IOException {
	}
}
