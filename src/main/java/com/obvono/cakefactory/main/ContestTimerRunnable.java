/*
 * Shows the contest notification, blocks for about five seconds, then stops the service.
 */
package com.obvono.cakefactory.main;

class ContestTimerRunnable
        implements Runnable {
    final AlarmContestTimeService service;

    ContestTimerRunnable(final AlarmContestTimeService service) {
        this.service = service;
    }

    @Override
    public void run() {
        this.service.showContestNotification();
        final long deadline = System.currentTimeMillis() + 5000L;
        while (System.currentTimeMillis() < deadline) {
            synchronized (this.service.binder) {
                try {
                    // The loop runs until the deadline, so early wake-ups and interrupts don't cut
                    // the wait short; the Math.max floor avoids wait(0), which waits with no
                    // timeout.
                    this.service.binder.wait(Math.max(1, deadline - System.currentTimeMillis()));
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
            }
        }
        this.service.stopSelf();
    }
}
