/*
 * Controls the game WebView. It shows one shared loading dialog while resources load and clears it
 * and the history when a page finishes. It keeps all link navigation inside the view and catches
 * event pages: a close goes back to the event page, and a payment URL starts
 * CakeFactoryMK.doPayment.
 */
package com.obvono.cakefactory.main;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class GameWebViewClient extends WebViewClient {
	final CakeFactoryMK mainActivity;

	GameWebViewClient(CakeFactoryMK mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void onLoadResource(WebView view, String url) {
		super.onLoadResource(view, url);

		// AJAX loads show no dialog, and the static null check keeps it to one dialog at a time.
		if (CakeFactoryMK.progressDialog == null && !url.contains("load_ajax.php")) {
			CakeFactoryMK.progressDialog = new ProgressDialog(CakeFactoryMK.activityContext);
			CakeFactoryMK.progressDialog.setMessage("Loading...");
			CakeFactoryMK.progressDialog.show();
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Loading the URL in this view and returning true stops it opening in another app.
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		if (CakeFactoryMK.progressDialog != null && CakeFactoryMK.progressDialog.isShowing()) {
			CakeFactoryMK.progressDialog.dismiss();
			CakeFactoryMK.progressDialog = null;
		}

		CakeFactoryMK.pendingUrl = "";
		// Clearing history stops the back button from returning to earlier pages.
		view.clearHistory();
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		if(url.contains("event_close.php")){
			view.setVisibility( View.GONE );
			view.loadUrl( "https://" + ServerConfig.serverHost + "/cakefactory_v2/event.php" );
		}else if(url.contains("event_payment.php")){
			CakeFactoryMK.eventPageVisible = false;
			String subHeader = "payment=";
			int index = url.indexOf( subHeader );
			if(index != -1){
				// Everything after "payment=" must be an integer, so "...?payment=7" gives 7; any
				// other trailing text throws NumberFormatException.
				int paymentId = Integer.parseInt(url.substring(index+subHeader.length()));
				mainActivity.doPayment(paymentId);

				view.setVisibility( View.GONE );
				view.loadUrl( "https://" + ServerConfig.serverHost + "/cakefactory_v2/event.php" );
			}
		}
	}
}
