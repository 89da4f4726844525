package com.obvono.cakefactory.main;

import android.os.AsyncTask;
import android.widget.Toast;

import com.obvono.lib.AesCipher;

/**
 * Sends an item bought with the game's cash: six values, joined by "::". A reply "0000::<cash>"
 * gives the engine the cash left; anything else gives -1.
 */
class SocialActionTask extends AsyncTask{
	final CakeFactoryMK activity;

	SocialActionTask(CakeFactoryMK activity){
		this.activity = activity;
	}

	protected String sendAction(String... params){
		String response = "";
		if(!CakeFactoryMK.socialActionSending){
			CakeFactoryMK.socialActionSending = true;
			CakeFactoryMK.cipher = new AesCipher();
			String data = params[0]+"::"+params[1]+"::"+params[2]+"::"+params[3]+"::"+params[4]+"::"+params[5];
			try {
				response = SyncDataTask.post("social_action.php", "kid="+SyncDataTask.userAuth()+"&data="+SyncDataTask.encode(data));
			} catch(Exception e){
				CakeFactoryMK.isNetworkConnected = false;
				e.printStackTrace();
			}
		}
		return response;
	}

	protected void handleResponse(String result){
		if(CakeFactoryMK.socialActionSending){
			String[] results = result.split("::", 2);
			if(results[0].equals("0000") && results.length > 1){
				CakeFactoryMK.serverOk = true;
				CakeFactoryMK.nativeSetCash(Integer.parseInt(results[1]));
			}
			else {
				CakeFactoryMK.serverOk = false;
				CakeFactoryMK.nativeSetCash(-1);
				Toast.makeText(activity.getApplicationContext(), R.string.dialog_payment_error, Toast.LENGTH_SHORT).show();
			}
		}
		CakeFactoryMK.socialActionSending = false;
	}

	@Override
	protected Object doInBackground(Object... arg0) {
		return sendAction((String[])arg0);
	}

	@Override
	protected void onPostExecute(Object result){
		handleResponse((String)result);
	}
}
