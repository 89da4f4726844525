/*
 * Callback receiving every consumed sku with its result, in matching order.
 */
package com.obvono.lib;

import java.util.List;

public interface BatchResultListener {
    void onBatchResult(List skus, List results);
}
