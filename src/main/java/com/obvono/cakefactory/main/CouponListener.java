package com.obvono.cakefactory.main;

/**
 * Holds the login for the engine's coupon requests; nothing in the game hands it work.
 */
class CouponListener {
	final LoginTask owner;

	CouponListener(LoginTask owner) {
		this.owner = owner;
	}
}
