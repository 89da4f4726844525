/*
 * A checked exception that carries a PurchaseResult and uses that result's message as its own.
 */
package com.obvono.lib;

public class LibraryException extends Exception {
	private final PurchaseResult result;

	public LibraryException(PurchaseResult result) {
		super(result.message);
		this.result = result;
	}

	public PurchaseResult getResult() {
		return result;
	}
}
