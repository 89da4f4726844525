/*
 * Robolectric tests of the two web pages, GzMoreGames and GzNoticeView. Each page is opened with a
 * "url" extra, and its WebViewClient is driven through load callbacks and link overrides. Its
 * WebChromeClient is fed JavaScript alerts whose text is a command split by "/--/", and its close
 * button is touched. The tests read the outcome from the last loaded URL, started intents,
 * dialogs, preferences and whether the activity finishes.
 */
package com.obvono.lib.controls;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class GzPagesTest {

	static final String PAGE = "http://localhost:8080/page";

	static <T extends Activity> ActivityController<T> open(Class<T> page) {
		return Robolectric.buildActivity(page, new Intent().putExtra("url", PAGE)).setup();
	}

	static void alert(WebView webView, String message) {
		WebChromeClient client = shadowOf(webView).getWebChromeClient();
		// The JsResult's receiver does nothing, so completing the alert has no further effect
		// here.
		client.onJsAlert(webView, PAGE, message, new JsResult(new JsResult.ResultReceiver() {
			@Override
			public void onJsResultComplete(JsResult result) {
			}
		}));
	}

	// A finger on the page, x from the view's left edge.
	static void touch(Activity page, View view, int action, float x) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		// The down time is 0 and the event time is now. The point is x from the view's left edge
		// and 1 pixel below its top, in window coordinates, so x = -50 lands 50 pixels left of the
		// view.
		page.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, at[0] + x, at[1] + 1, 0));
	}

	static View closeButton(Activity page) {
		// Relies on the page's layout: the close button is the second child of the first view
		// inside the content frame.
		return ((ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
	}

	// The page loads, shows its progress while loading and hides it when done.
	static void assertPage(WebView webView, ProgressOverlayView progressView) {
		assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());
		WebViewClient client = shadowOf(webView).getWebViewClient();
		client.onPageStarted(webView, PAGE, null);
		// The progress bar is found by its "GzProgressBar" tag inside the overlay. It must be
		// visible between onPageStarted and onPageFinished.
		assertEquals(View.VISIBLE, progressView.findViewWithTag("GzProgressBar").getVisibility());
		client.onPageFinished(webView, PAGE);
		assertEquals(View.GONE, progressView.findViewWithTag("GzProgressBar").getVisibility());
		// A followed link is expected to load in the same WebView.
		client.shouldOverrideUrlLoading(webView, PAGE + "/next");
		assertEquals(PAGE + "/next", shadowOf(webView).getLastLoadedUrl());
	}

	@Test
	public void moreGames() {
		ActivityController<GzMoreGames> controller = open(GzMoreGames.class);
		GzMoreGames page = controller.get();
		assertPage(page.webView, page.progressView);

		// The page's own package is installed, so the first JavaScript function is loaded; an
		// unknown package gives the second.
		alert(page.webView, "android_install/--/" + page.getPackageName() + "/--/installed()/--/missing()");
		assertEquals("javascript:installed()", shadowOf(page.webView).getLastLoadedUrl());
		alert(page.webView, "android_install/--/no.such.app/--/installed()/--/missing()");
		assertEquals("javascript:missing()", shadowOf(page.webView).getLastLoadedUrl());
		alert(page.webView, "rank_nickname/--/baker");
		// The nickname is read only after pause, by which point it is expected under
		// "gz_arcade_id" in the preferences named after the package.
		controller.pause();
		assertEquals("baker", page.getSharedPreferences(page.getPackageName(), Context.MODE_PRIVATE).getString("gz_arcade_id", null));

		WebViewClient client = shadowOf(page.webView).getWebViewClient();
		client.shouldOverrideUrlLoading(page.webView, PAGE + "/openURL?url=http://example.org/game");
		Intent opened = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("http://example.org/game", opened.getDataString());
		client.shouldOverrideUrlLoading(page.webView, PAGE + "/openURL?exec=app://" + page.getPackageName());
		assertNotNull(shadowOf(page).getNextStartedActivity());

		View close = closeButton(page);
		// A down alone keeps the page open; it closes on the up that follows on the button.
		touch(page, close, MotionEvent.ACTION_DOWN, 1);
		assertFalse(page.isFinishing());
		touch(page, close, MotionEvent.ACTION_UP, 1);
		assertTrue(page.isFinishing());
	}

	@Test
	public void notice() {
		GzNoticeView page = open(GzNoticeView.class).get();
		assertPage(page.webView, page.progressView);

		// The open_url command opens the address with a view intent, and event_alert shows the
		// event text in a dialog.
		alert(page.webView, "open_url/--/http://example.org/news");
		assertEquals("http://example.org/news", shadowOf(page).getNextStartedActivity().getDataString());
		alert(page.webView, "event_alert/--/Event/--/Cakes are half price");
		assertEquals("Cakes are half price", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		WebViewClient client = shadowOf(page.webView).getWebViewClient();
		client.shouldOverrideUrlLoading(page.webView, PAGE + "/openURL?url=http://example.org/n2");
		assertEquals("http://example.org/n2", shadowOf(page).getNextStartedActivity().getDataString());
		client.shouldOverrideUrlLoading(page.webView, PAGE + "/openURL?exec=app://" + page.getPackageName());
		assertNull(shadowOf(page).getNextStartedActivity());

		View close = closeButton(page);
		touch(page, close, MotionEvent.ACTION_DOWN, 1);
		// Moving 50 pixels left of the button before lifting cancels the press. The page stays
		// open until a down and an up both land on the button.
		touch(page, close, MotionEvent.ACTION_MOVE, -50);
		touch(page, close, MotionEvent.ACTION_UP, -50);
		assertFalse(page.isFinishing());
		touch(page, close, MotionEvent.ACTION_DOWN, 1);
		touch(page, close, MotionEvent.ACTION_UP, 1);
		assertTrue(page.isFinishing());
	}
}
