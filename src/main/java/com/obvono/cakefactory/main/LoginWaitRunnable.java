/*
 * Shows the AlarmLoginService login notification, waits about five seconds on its binder's
 * monitor, and then stops the service.
 */
package com.obvono.cakefactory.main;

class LoginWaitRunnable implements Runnable {
	final AlarmLoginService owner;

	LoginWaitRunnable(AlarmLoginService owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.showLoginNotification();
		long timeout = System.currentTimeMillis() + 5000;

		while(System.currentTimeMillis() < timeout) {
			synchronized(owner.binder) {
				try {
					// Waits again after early wakeups until the deadline; the minimum of 1 avoids
					// wait(0), which would wait with no limit.
					owner.binder.wait(Math.max(1, timeout-System.currentTimeMillis()));
				} catch(InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

		owner.stopSelf();
	}
}
