package com.dorvira.camera_common.util;

public class MathUtils {
	private static final String TAG = MathUtils.class.getSimpleName();

	/**
	 * Recursively calculate GCD between two numbers
	 * @return GCD
	 */
	public static int gcd(int a, int b) {
		// Euclid's algorithm: gcd(1920, 1080) is 120. A b of 0 throws ArithmeticException.
		return (a % b != 0 ) ? gcd(b, a % b) : b;
	}
}
