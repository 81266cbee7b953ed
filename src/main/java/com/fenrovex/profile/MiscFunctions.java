package com.fenrovex.profile;

import java.util.Random;

public class MiscFunctions {

	private static Random random = new Random();

	/**
	 * Returns a random number from min to max, both included.
	 */
	public static int randomNumber(int min, int max) {
		return min + random.nextInt(max - min + 1);
	}

	public static void sleep(long msec) {
		try {
			Thread.sleep(msec);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * Parses an amount, ignoring surrounding spaces.
	 */
	public static double parseDouble(String s) {
		return Double.parseDouble(s.trim());
	}
}
