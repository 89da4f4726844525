/*
 * Callback receiving a single PurchaseResult with no sku attached.
 */
package com.obvono.lib;

public interface ResultListener {
    void onResult(PurchaseResult purchaseResult);
}
