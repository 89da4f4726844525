/*
 * Calls ScreenWakeHelper.release and finishes the C2dmPushPopup, but only while its static
 * alertDialog exists and is showing.
 */
package com.obvono.cakefactory.main;

class DismissPopupRunnable implements Runnable {
	final C2dmPushPopup owner;

	DismissPopupRunnable( C2dmPushPopup owner ) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if( C2dmPushPopup.alertDialog != null ) {
			if( C2dmPushPopup.alertDialog.isShowing() ) {
				ScreenWakeHelper.release();
				owner.finish();
			}
		}
	}
}
