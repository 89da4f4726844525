/*
 * Builds its layout in code. A ProgressOverlayView wraps a JavaScript-enabled WebView and fills a
 * FrameLayout, and an ImageView close button sits at the top right. MoreGamesButtonTouchListener
 * swaps that button between its pressed and released bitmaps. The page loads only after the
 * content view is set. Edits gathered in prefsEditor are written each time the activity pauses.
 */
package com.obvono.lib.controls;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

// The more-games page: the caller's "url" in a web view, with a close button.
public class GzMoreGames extends Activity {

	WebView webView;
	ProgressOverlayView progressView;
	PackageManager packageManager;
	SharedPreferences.Editor prefsEditor;
	MoreGamesContextHolder contextHolder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		packageManager = getPackageManager();
		// One editor serves the activity's whole lifetime, on preferences named after the package,
		// so edits pile up until onPause commits them.
		prefsEditor = getSharedPreferences(getPackageName(), MODE_PRIVATE).edit();
		contextHolder = new MoreGamesContextHolder(this, this);
		webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new MoreGamesWebViewClient(this));
		webView.setWebChromeClient(new MoreGamesChromeClient(this));
		// The overlay, not the WebView itself, is the view added to the layout below.
		progressView = new ProgressOverlayView(this, webView);

		Bitmap pressed = closeBitmap("gz_close_pressed");
		Bitmap released = closeBitmap("gz_close_released");
		ImageView close = new ImageView(this);
		close.setImageBitmap(released);
		close.setClickable(true);
		close.setOnTouchListener(new MoreGamesButtonTouchListener(this, pressed, released));

		FrameLayout root = new FrameLayout(this);
		root.addView(progressView);
		// It is added after the overlay so that it draws on top, and the gravity pins it to the
		// top-right corner.
		root.addView(close, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
		setContentView(root);
		webView.loadUrl(getIntent().getStringExtra("url"));
	}

	Bitmap closeBitmap(String name) {
		// Finds the drawable by name at run time, and an unknown name gives id 0.
		return BitmapFactory.decodeResource(getResources(),
				getResources().getIdentifier(name, "drawable", getPackageName()));
	}

	// Opens the address in the browser.
	void openUrl(String url) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	@Override
	protected void onPause() {
		super.onPause();
		// commit writes synchronously, so the edits reach storage before the paused activity can
		// be killed.
		prefsEditor.commit();
	}
}
