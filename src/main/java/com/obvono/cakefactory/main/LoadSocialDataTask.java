/*
 * Posts a notice request, with the encrypted user key and data, to load_notice.php in the
 * background. Then, on the main thread, it parses the count out of the reply and hands it to the
 * engine. noticeLoading keeps a second load from sending while one runs.
 */
package com.obvono.cakefactory.main;

import android.os.AsyncTask;

import com.obvono.lib.AesCipher;

/**
 * Loads the notices for the engine: a reply "0000::<count>::<notices>" hands the count on.
 */
class LoadSocialDataTask extends AsyncTask{
	final CakeFactoryMK activity;

	LoadSocialDataTask(CakeFactoryMK activity){
		this.activity = activity;
	}

	protected String loadNotice(String... params){
		String response = "";
		if(!CakeFactoryMK.noticeLoading){
			CakeFactoryMK.noticeLoading = true;
			CakeFactoryMK.cipher = new AesCipher();
			try {
				response = SyncDataTask.post("load_notice.php", "kid="+SyncDataTask.userAuth()+"&data="+SyncDataTask.encode(params[0]));
			} catch(Exception e){
				CakeFactoryMK.isNetworkConnected = false;
				e.printStackTrace();
			}
		}
		return response;
	}

	protected void handleResponse(String result){
		if(CakeFactoryMK.noticeLoading && result != ""){
			String[] results = result.split("::");
			// For "0000::3::..." the split gives 3 at index 1; any other status, or no second
			// field, leaves noticeNum unchanged.
			CakeFactoryMK.serverOk = results[0].equals("0000") && results.length > 1;
			if(CakeFactoryMK.serverOk){
				CakeFactoryMK.noticeNum = Integer.parseInt(results[1]);
				CakeFactoryMK.nativeSetNoticeNum(CakeFactoryMK.noticeNum);
			}
		}
		CakeFactoryMK.noticeLoading = false;
	}

	@Override
	protected Object doInBackground(Object... params) {
		// The cast needs execute to receive an actual String[], e.g. execute(new String[] {...});
		// a plain varargs call on this raw type builds an Object[].
		return loadNotice((String[])params);
	}

	@Override
	protected void onPostExecute(Object result){
		handleResponse((String)result);
	}
}
