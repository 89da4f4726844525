/*
 * Callback receiving a single sku and its purchase or consume result.
 */
package com.obvono.lib;

public interface PurchaseResultListener {
    void onPurchaseResult(Sku sku, PurchaseResult purchaseResult);
}
