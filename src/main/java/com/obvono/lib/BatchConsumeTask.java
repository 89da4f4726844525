/*
 * Runnable that ConsumeTask posts to a Handler; it passes the whole sku list and the result list
 * in matching order to a BatchResultListener.
 */
package com.obvono.lib;

import java.util.List;

class BatchConsumeTask implements Runnable {
     final ConsumeTask owner;
     private final BatchResultListener batchListener;
     private final List skus;
     private final List results;

     BatchConsumeTask(ConsumeTask consumeTask, BatchResultListener batchListener, List skus, List results) {
          this.owner = consumeTask;
          this.batchListener = batchListener;
          this.skus = skus;
          this.results = results;
     }

     @Override
     public void run() {
          batchListener.onBatchResult(this.skus, this.results);
     }
}
