/*
 * Swaps an ImageView between a pressed and a released bitmap as a touch goes down, up or is
 * cancelled, and finishes the GzMoreGames screen when the finger lifts.
 */
package com.obvono.lib.controls;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

class MoreGamesButtonTouchListener implements View.OnTouchListener {
	
	final GzMoreGames games;
	
	private final Bitmap pressedBitmap;
	private final Bitmap releasedBitmap;
	
	MoreGamesButtonTouchListener(final GzMoreGames games, final Bitmap pressedBitmap, final Bitmap releasedBitmap) {
		this.games = games;
		this.pressedBitmap = pressedBitmap;
		this.releasedBitmap = releasedBitmap;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		// The screen is finished on any ACTION_UP, even one that ends off the button; only
		// ACTION_CANCEL restores the image without closing.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			((ImageView) v).setImageBitmap(pressedBitmap);
			
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			((ImageView) v).setImageBitmap(releasedBitmap);
			games.finish();
						
		} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
			
			((ImageView) v).setImageBitmap(releasedBitmap);
		}
		// Returning false leaves the event unconsumed, so the view's own touch handling still
		// runs.
		return false;
	}
	
}
