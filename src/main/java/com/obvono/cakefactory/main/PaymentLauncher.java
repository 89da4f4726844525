/*
 * Callback that starts a purchase; the PaymentTask carries the item id.
 */
package com.obvono.cakefactory.main;

interface PaymentLauncher {
	void onPayment(PaymentTask task);
}
