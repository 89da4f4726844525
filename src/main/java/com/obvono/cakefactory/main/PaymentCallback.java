/*
 * Callback for a cash use; the SocialDataEvent holds its five values.
 */
package com.obvono.cakefactory.main;

interface PaymentCallback {
	void onPayment(SocialDataEvent event);
}
