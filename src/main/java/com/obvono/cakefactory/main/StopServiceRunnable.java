/*
 * Shows the cook notification, blocks the calling thread for about five seconds, then stops the
 * service.
 */
package com.obvono.cakefactory.main;

class StopServiceRunnable implements Runnable {
	final AlarmCookTimeService service;
	
	StopServiceRunnable(AlarmCookTimeService service) {
		super();
		
		this.service = service;
	}
	
	@Override
	public void run() {
		this.service.showCookNotification();
		
		long endTime = System.currentTimeMillis() + 5000;
		
		while(System.currentTimeMillis() < endTime) {
			synchronized(this.service.binder) {
				try {
					// The remaining time is recomputed on each pass, so a notify or an interrupt
					// cannot cut the wait short. The minimum of 1 avoids wait(0), which waits
					// without a timeout.
					this.service.binder.wait(Math.max(1, endTime - System.currentTimeMillis()));
				} catch(InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		
		this.service.stopSelf();
	}
}
