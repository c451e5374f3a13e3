// Stand-in for the Blu-ray player (BD-J API): the player's registers: 4096 general purpose registers
// (GPRs, 0 until set) and the player status registers (PSRs).
package org.bluray.system;

public class RegisterAccess {
	private static final RegisterAccess INSTANCE = new RegisterAccess();

	private final int[] gpr = new int[4096];
	private final int[] psr = new int[128];

	private RegisterAccess() {
		psr[5] = 65535;      // chapter: none presented yet
		psr[18] = 0x656E67;  // menu language "eng"
	}

	public static RegisterAccess getInstance() {
		return INSTANCE;
	}

	public synchronized int getGPR(int num) {
		return gpr[num];
	}

	public synchronized void setGPR(int num, int value) {
		gpr[num] = value;
	}

	public synchronized int getPSR(int num) {
		return psr[num];
	}

	/**
	 * Stand-in internal: on a player only the player writes PSRs. Used by the stand-in's player
	 * (PSR 5), service context (PSR 4) and launcher (PSR 18).
	 */
	public synchronized void setPSR(int num, int value) {
		psr[num] = value;
	}
}
