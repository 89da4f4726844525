// Stand-in for the Play billing helper's result: a response code (0 is success) and a message.
// b() is success, c() is failure.
package com.android.vending.billing.util;

public class IabResult {
	public static final int OK = 0;
	public static final int USER_CANCELED = 1;

	final int response;
	final String message;

	public IabResult(int response, String message) {
		this.response = response;
		this.message = message;
	}

	public boolean b() {
		return response == OK;
	}

	public boolean c() {
		return !b();
	}

	@Override
	public String toString() {
		return "IabResult: " + message + " (" + response + ")";
	}
}
