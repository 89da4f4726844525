package com.obvono.lib.controls;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

class NoticeViewTouchListener implements View.OnTouchListener {
	
	final GzNoticeView noticeView;
	
	private final Bitmap originalBitmap;
	private final Matrix matrix;
	private final Bitmap scaledBitmap;
	
	NoticeViewTouchListener(final GzNoticeView noticeView, final Bitmap originalBitmap, final Matrix matrix, final Bitmap scaledBitmap) {
		this.noticeView = noticeView;
		this.originalBitmap = originalBitmap;
		this.matrix = matrix;
		this.scaledBitmap = scaledBitmap;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			noticeView.isPressed = true;
			int width = originalBitmap.getWidth();
			int height = originalBitmap.getHeight();

			Bitmap resizedBitmap = Bitmap.createBitmap(originalBitmap, 0, 0,
					width, height, matrix, false);
			((ImageView) v).setImageBitmap(resizedBitmap);
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {

			// Leaving the view's bounds cancels the press
			if (v.getWidth() < event.getX() || 0f > event.getX()
					|| v.getHeight() < event.getY() || 0f > event.getY()) {
				noticeView.isPressed = false;

				int width = scaledBitmap.getWidth();
				int height = scaledBitmap.getHeight();

				Bitmap resizedBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0,
						width, height, matrix, false);

				((ImageView) v).setImageBitmap(resizedBitmap);
			} else {
				noticeView.isPressed = true;
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP) {

			int width = scaledBitmap.getWidth();
			int height = scaledBitmap.getHeight();

			Bitmap resizedBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0,
					width, height, matrix, false);
			((ImageView) v).setImageBitmap(resizedBitmap);

			if (noticeView.isPressed) {
				noticeView.isPressed = false;
				noticeView.finish();
			}
		}
		return false;
	}
}
