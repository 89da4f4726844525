/*
 * Runnable that ConsumeTask posts to a Handler; it reports only the first sku and the first result
 * to a PurchaseResultListener.
 */
package com.obvono.lib;

import java.util.List;

class ConsumeListenerTask implements Runnable {
     final ConsumeTask owner;
     private final PurchaseResultListener listener;
     private final List skus;
     private final List results;

     ConsumeListenerTask(ConsumeTask consumeTask, PurchaseResultListener listener, List skus, List results) {
          this.owner = consumeTask;
          this.listener = listener;
          this.skus = skus;
          this.results = results;
     }

     @Override
     public void run() {
          // Expects at least one entry, because get(0) on an empty list throws.
          listener.onPurchaseResult((Sku) this.skus.get(0), (PurchaseResult) this.results.get(0));
     }
}
