/*
 * Counts the decimal digits of an int by repeated division by ten.
 */
package com.solriria.engine;

public class kUtil {
	private static kUtil instance;

	public static kUtil getInstance() {
		if (instance == null) {
			instance = new kUtil();
		}
		return instance;
	}

	/** The number of decimal digits of n: 1 for 0. */
	public int GetCiphers(int n) {
		int ciphers = 1;
		// 123 becomes 12, then 1, then 0, which gives three digits. A minus sign is not counted,
		// so -5 gives 1.
		while ((n /= 10) != 0) {
			ciphers++;
		}
		return ciphers;
	}
}
