/*
 * Shows the AlarmHeartTimeService heart notification, waits about five seconds on its binder's
 * monitor, and then stops the service.
 */
package com.obvono.cakefactory.main;

class HeartTimeRunnable implements Runnable {
	final AlarmHeartTimeService owner;

	HeartTimeRunnable(AlarmHeartTimeService owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.showHeartNotification();
		long timeout = System.currentTimeMillis() + 5000;

		while(System.currentTimeMillis() < timeout) {
			synchronized(owner.binder) {
				try {
					// The loop waits again after early wakeups or interrupts until the deadline.
					// Math.max keeps the timeout at least 1, since wait(0) waits with no limit.
					owner.binder.wait(Math.max(1, timeout - System.currentTimeMillis()));
				} catch(InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

		owner.stopSelf();
	}
}
