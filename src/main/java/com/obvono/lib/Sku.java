package com.obvono.lib;

// A market purchase: the product id and the token that consumes it.
public class Sku {
	private final String sku;
	final String token;

	Sku(String sku, String token) {
		this.sku = sku;
		this.token = token;
	}

	public String getSku() {
		return sku;
	}
}
