/*
 * Links the purchase and consume steps. A failed step records purchaseFailed and failureMessage on
 * the activity, while a successful one consumes the sku asynchronously with the activity's
 * consumeListener.
 */
package com.obvono.lib;

class MkStepListener implements PurchaseStepListener {
    final InAppActivityMK activity;

    MkStepListener(InAppActivityMK inAppActivity) {
        this.activity = inAppActivity;
    }

    @Override
    public void onPurchaseStep(PurchaseResult result, Sku sku) {
        if (result.isFailure()) {
            activity.purchaseFailed = true;
            activity.failureMessage = result.message;
        } else {
            activity.billingService.consumeAsync(sku, activity.consumeListener);
        }
    }
}
