// Stand-in for the Base64 helper that ships with the Play billing sample code: plain Base64 text
// (java.util.Base64).
package com.android.vending.billing.util;

public class Base64 {
	public static String encode(byte[] source) {
		return java.util.Base64.getEncoder().encodeToString(source);
	}
}
