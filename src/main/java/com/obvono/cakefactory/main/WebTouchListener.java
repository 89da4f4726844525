/*
 * Used on the game's web view: a press or release gives the view focus if it does not already have
 * it.
 */
package com.obvono.cakefactory.main;

import android.view.MotionEvent;
import android.view.View;

class WebTouchListener implements View.OnTouchListener {
	final CakeFactoryMK mainActivity;
	
	WebTouchListener(CakeFactoryMK mainActivity) {
		this.mainActivity = mainActivity;
	}
	
	@Override
	public boolean onTouch( View v, MotionEvent event ) {
		switch( event.getAction() ) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_UP: {
			if( !v.hasFocus() ) {
				v.requestFocus();
			}
	
			break;
		}
	
		default: {
			break;
		}
		}
	
		// Returning false leaves the touch for the view's own handling.
		return false;
	}
}
