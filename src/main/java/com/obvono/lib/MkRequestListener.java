/*
 * On a successful result, starts the purchase flow for the activity's productId with request code
 * 10001 and its purchaseListener; failures are ignored.
 */
package com.obvono.lib;

class MkRequestListener implements ResultListener {
    final InAppActivityMK activity;

    MkRequestListener(InAppActivityMK inAppActivity) {
        this.activity = inAppActivity;
    }

    @Override
    public void onResult(PurchaseResult result) {
        if (result.isSuccess()) {
            activity.billingService.launchPurchaseFlow(activity, activity.productId, 10001, activity.purchaseListener);
        }
    }
}
