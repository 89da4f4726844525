/*
 * Drives the game's web view. It shows a shared progress dialog while resources load and clears it
 * when a page finishes. It also reacts to special page URLs as they start loading: the close,
 * visit and share pages each hide the view, force landscape and reload the home page. Visit also
 * starts a LoginTask and a FriendSyncTask, while close starts only the sync. The dialog lives in
 * the static CakeFactoryMK.progressDialog, which ProgressCancelListener and UnzipTask also dismiss
 * and null, so a null field means a new dialog may be made.
 */
package com.obvono.cakefactory.main;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

class CakeWebViewClient extends WebViewClient
{
	//// Activity reference.
	final CakeFactoryMK activity;
	
	CakeWebViewClient(CakeFactoryMK activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onLoadResource(WebView view, String url)
	{
		super.onLoadResource(view, url);
        
        //// Load 시 ProgressDialog 생성.
        if (CakeFactoryMK.progressDialog == null)
        {
        	// Resources whose URL contains load_ajax.php never open the dialog. Any other resource
        	// loaded while the field is null opens one, and the null check above keeps a second
        	// dialog from being stacked through this path.
        	if (!url.contains("load_ajax.php")) 
        	{
	        	CakeFactoryMK.progressDialog = new ProgressDialog(CakeFactoryMK.activityContext);
	        	CakeFactoryMK.progressDialog.setMessage("Loading...");
	        	CakeFactoryMK.progressDialog.setCancelable(true);
	        	// Cancelling goes to ProgressCancelListener, which nulls the static field so the
	        	// next resource load can open a fresh dialog.
	        	CakeFactoryMK.progressDialog.setOnCancelListener(new ProgressCancelListener(this));
	        	CakeFactoryMK.progressDialog.show();
        	}
        }
	}
	
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon)
	{
        // These are substring tests taken in order, so random_visit.php must be checked before
        // visit.php. A URL ending in random_visit.php also contains visit.php and would otherwise
        // take the visit branch.
        if (url.contains("close.php")) 
        {
        	//// 모달창 닫을시 홈 호출.
    		view.setVisibility(View.GONE);
    		
    		//// 정상 닫을시 친구 리스트 갱신하고 홈을 콜한다.
    		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

			//// 서버로 친구 리스트 전송.
			FriendSyncTask syncTask = new FriendSyncTask(activity);
			// AsyncTask.execute returns at once, so the home page load below starts without
			// waiting for the sync.
			syncTask.execute(new String[] { "syncFriendList" });

        	// The home URL is the shared base URL plus html/home.php with platform=and and the
        	// current device type as query values. The view is left GONE here.
        	view.loadUrl(CakeFactoryMK.webBaseUrl + "html/home.php?platform=and&device=" + CakeFactoryMK.deviceType);
        } 
        else if (url.contains("random_visit.php"))
        {
        	//// 랜덤 방문은 따로 처리하지 않는다.
        } 
        else if (url.contains("visit.php")) 
        {
        	//// 방문 처리.
			LoginTask requestTask = new LoginTask(activity);
			// LoginTask receives the whole visit URL as its first argument and the tag visit as
			// its second.
			requestTask.execute(new String[] { url, "visit" });

			//// 서버로 친구 리스트 전송.
			FriendSyncTask friendTask = new FriendSyncTask(activity);
			friendTask.execute(new String[] { "syncFriendList" });

        	//// 모달창 닫을시 홈 호출.
    		view.setVisibility(View.GONE);
    		
    		//// 방문시 호출 처리.
    		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        	view.loadUrl(CakeFactoryMK.webBaseUrl + "html/home.php?platform=and&device=" + CakeFactoryMK.deviceType);
        } 
        else if (url.contains("send_kakao.php"))
    	{
    		AlertDialog.Builder dialog;
    		KakaoLinkSender kakaoLink;
    		String kakaoMessage = activity.getResources().getString(R.string.kakao_messgae);
    		// The share text is the localized message with the gzm code and a closing parenthesis
    		// appended after it.
    		kakaoMessage += CakeFactoryMK.gzmCode + ")";
    		
    		// Every platform entry in metaLink carries this same execute URL, built from the app's
    		// own scheme followed by the gzm code.
    		String executeUrl = "com.obvono.cakefactory://" + CakeFactoryMK.gzmCode;
    		
    		try 
    		{
        		ArrayList<Map<String, String>> metaLink = new ArrayList<Map<String, String>>();
    			 		
    			// Region 1 gets its own install URL and every other region gets the market URL.
    			// The two Android maps are otherwise identical, and the iOS map is always added
    			// after, so metaLink ends with exactly two maps.
    			if(ServerConfig.serverRegion == 1)
        		{
        			Map<String, String> appLink = new Hashtable<String, String>(1);
        			appLink.put("os", "android");
        			appLink.put("devicetype", "phone");
        			appLink.put("installurl", "http://m.tstore.co.kr/userpoc/mp.jsp?pid=OA00325938");
        			appLink.put("executeurl", executeUrl);
        			metaLink.add(appLink);
        		}
        		else
        		{
        			Map<String, String> appLink = new Hashtable<String, String>(1);
        			appLink.put("os", "android");
        			appLink.put("devicetype", "phone");
        			appLink.put("installurl", "market://details?id=com.obvono.cakefactory.mk");
        			appLink.put("executeurl", executeUrl);
        			metaLink.add(appLink);
        		}
    			
    			Map<String, String> iosLink = new Hashtable<String, String>(1);
    			iosLink.put("os", "ios");
    			iosLink.put("devicetype", "phone");
    			iosLink.put("installurl", "http://itunes.apple.com/app/id569770542?mt=8");
    			iosLink.put("executeurl", executeUrl);
    			metaLink.add(iosLink);
    			
    			kakaoLink = KakaoLinkSender.getInstance(activity.getApplicationContext());
    			boolean available = kakaoLink.isAvailable();

				// When the link sender reports itself unavailable, this shows an install prompt,
				// reloads home and returns early. That way sendAppLink is skipped and the home
				// reload below does not run a second time.
				if (!available)
				{
					dialog = new AlertDialog.Builder(activity);
					dialog.setPositiveButton(R.string.dialog_ok,new KakaoInstallClickListener(this));
					dialog.setTitle(R.string.app_name);
					dialog.setMessage("Not installed KakaoTalk.");
					dialog.show();

	    			//// 정상 닫을시 홈 호출.
	        		view.setVisibility(View.GONE);
	        		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		        	view.loadUrl(CakeFactoryMK.webBaseUrl + "html/home.php?platform=and&device=" + CakeFactoryMK.deviceType);
					return;
				}
						
				// Any exception thrown while building or sending the link is only printed, and
				// control still falls through to reload home.
				kakaoLink.sendAppLink(activity, "market://details?id=com.obvono.cakefactory.mk", kakaoMessage, activity.getPackageName(), BillingManager.version , "CakeFactory", "UTF-8", metaLink);
	        } 
			catch (Exception e)
			{
				e.printStackTrace();
	        }
    		
			//// 정상 닫을시 홈 호출.
    		view.setVisibility(View.GONE);
    		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        	view.loadUrl(CakeFactoryMK.webBaseUrl + "html/home.php?platform=and&device=" + CakeFactoryMK.deviceType);
    	}
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		
		//// 웹뷰 자식 창 메소드.
		view.loadUrl(url);
		// Loading the URL here and returning true keeps every navigation, including link clicks,
		// inside this web view instead of handing it to another app.
		return true;
	}
	
	/**
	 * Load errors are ignored: nothing is shown and no shared state is reset.
	 */
	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
	{
        //// 오류는 무시한다.
	}
	
	/**
	 * After every page finishes, the shared visit info is reset to empty and the back history is
	 * cleared, so back navigation cannot return to an earlier page.
	 */
	@Override
	public void onPageFinished(WebView view, String url)
	{
		//// ProgressBar 해제 처리.
		if (CakeFactoryMK.progressDialog != null)
			if (CakeFactoryMK.progressDialog.isShowing())
			{
				CakeFactoryMK.progressDialog.dismiss();
				// The dialog is dismissed and nulled only while it is showing. A dialog that
				// exists but is not showing stays in the field, and onLoadResource will not create
				// a new one while it is there.
				CakeFactoryMK.progressDialog = null;
			}
		
		//// 방문 정보 데이타 재 설정.
		CakeFactoryMK.visitInfo = "";
			
		//// 히스토리 제거.
		view.clearHistory();
	}
	
}
