/*
 * Callback for an intermediate purchase step, receiving its result and sku.
 */
package com.obvono.lib;

public interface PurchaseStepListener {
    void onPurchaseStep(PurchaseResult purchaseResult, Sku sku);
}
