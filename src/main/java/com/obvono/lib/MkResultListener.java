/*
 * Turns the final purchase outcome into the InAppActivityMK result and finishes the activity in
 * both branches. Success sets 256 and failure sets 258, both using the activity's resultIntent.
 */
package com.obvono.lib;

import com.obvono.lib.utils.CommonUtils;

class MkResultListener implements PurchaseResultListener {
    final InAppActivityMK activity;

    MkResultListener(InAppActivityMK inAppActivity) {
        this.activity = inAppActivity;
    }

    @Override
    public void onPurchaseResult(Sku sku, PurchaseResult result) {
        if (result.isSuccess()) {
            CommonUtils.logDebug("InAppActivityMK", "success");
            // With no resultIntent, the activity finishes without setting a result.
            if (activity.resultIntent != null) {
                activity.setResult(256, activity.resultIntent);
            }
            activity.finish();
        } else {
            CommonUtils.logDebug("InAppActivityMK", "error");
            activity.resultIntent.putExtra("ErrorMsg", result.message);
            if (activity.resultIntent != null) {
                activity.setResult(258, activity.resultIntent);
            }
            activity.finish();
        }
    }
}
