/*
 * Holds a response code and its message. isFailure is true for every nonzero code, for example 1
 * or 8.
 */
package com.obvono.lib;

// A market answer: response 0 is success.
public class PurchaseResult {
	final int response;
	public final String message;

	public PurchaseResult(int response, String message) {
		this.response = response;
		this.message = message;
	}

	public boolean isSuccess() {
		return response == 0;
	}

	public boolean isFailure() {
		return !isSuccess();
	}
}
