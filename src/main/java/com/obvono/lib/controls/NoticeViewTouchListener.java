/*
 * Gives the GzNoticeView close button a press effect and closes the screen on release. Each state
 * change redraws the pressed or released bitmap through the supplied Matrix, and the notice view's
 * isPressed flag tracks whether the finger is still over the button. A release finishes the screen
 * only while that flag is set.
 */
package com.obvono.lib.controls;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

class NoticeViewTouchListener implements View.OnTouchListener {
	
	final GzNoticeView noticeView;
	
	private final Bitmap pressedBitmap;
	private final Matrix matrix;
	private final Bitmap releasedBitmap;
	
	NoticeViewTouchListener(final GzNoticeView noticeView, final Bitmap pressedBitmap, final Matrix matrix, final Bitmap releasedBitmap) {
		this.noticeView = noticeView;
		this.pressedBitmap = pressedBitmap;
		this.matrix = matrix;
		this.releasedBitmap = releasedBitmap;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			noticeView.isPressed = true;
			int width = pressedBitmap.getWidth();
			int height = pressedBitmap.getHeight();

			// Bitmap.createBitmap with the matrix builds a new transformed copy each time; with
			// filtering off, scaled pixels are not smoothed.
			Bitmap resizedBitmap = Bitmap.createBitmap(pressedBitmap, 0, 0,
					width, height, matrix, false);
			((ImageView) v).setImageBitmap(resizedBitmap);
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {

			// Leaving the view's bounds cancels the press
			if (v.getWidth() < event.getX() || 0f > event.getX()
					|| v.getHeight() < event.getY() || 0f > event.getY()) {
				noticeView.isPressed = false;

				// The released image is shown as soon as the finger leaves, so the user sees the
				// press cancelled before lifting.
				int width = releasedBitmap.getWidth();
				int height = releasedBitmap.getHeight();

				Bitmap resizedBitmap = Bitmap.createBitmap(releasedBitmap, 0, 0,
						width, height, matrix, false);

				((ImageView) v).setImageBitmap(resizedBitmap);
			} else {
				// Moving back inside re-arms the press but leaves the released image in place
				// until the next down event.
				noticeView.isPressed = true;
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP) {

			int width = releasedBitmap.getWidth();
			int height = releasedBitmap.getHeight();

			Bitmap resizedBitmap = Bitmap.createBitmap(releasedBitmap, 0, 0,
					width, height, matrix, false);
			((ImageView) v).setImageBitmap(resizedBitmap);

			// Only a release that ends with isPressed set finishes the screen; for example down,
			// move outside, then up leaves the flag false and the screen open.
			if (noticeView.isPressed) {
				noticeView.isPressed = false;
				noticeView.finish();
			}
		}
		// Returning false leaves the event unconsumed, so the view's own touch handling still
		// runs.
		return false;
	}
}
