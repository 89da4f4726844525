/*
 * Consumes a list of skus one after another on whatever thread runs it, then posts the collected
 * results back through a Handler. Each sku adds exactly one result in the same order, so results
 * and skus stay index-aligned for both listener tasks.
 */
package com.obvono.lib;

import android.os.Handler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class ConsumeTask implements Runnable {
     final BillingService billing;
     private final List skus;
     private final PurchaseResultListener listener;
     private final Handler handler;
     private final BatchResultListener batchListener;

     ConsumeTask(BillingService billing, List skus, PurchaseResultListener listener, Handler handler, BatchResultListener batchListener) {
          this.billing = billing;
          this.skus = skus;
          this.listener = listener;
          this.handler = handler;
          this.batchListener = batchListener;
     }

     @Override
     public void run() {
          List results = new ArrayList();
          Iterator iterator = skus.iterator();
          while (iterator.hasNext()) {
               Sku sku = (Sku) iterator.next();
               // A failed consume does not stop the loop; the exception's own result takes that
               // sku's slot.
               try {
                    billing.consume(sku);
                    results.add(new PurchaseResult(0, "Successful consume of sku " + sku.getSku()));
               } catch (LibraryException ex) {
                    results.add(ex.getResult());
               }
          }
          // Ends the billing async operation before either listener is posted.
          billing.endAsyncOperation();
          if (listener != null) handler.post(new ConsumeListenerTask(this, listener, skus, results));
          if (batchListener != null) handler.post(new BatchConsumeTask(this,batchListener, skus, results));
     }
}
