/*
 * Joins the six parameters and posts them, encrypted with the user key, to social_action.php off
 * the main thread. It then sets serverOk from the reply's status. socialActionSending stops a
 * second task from sending while one runs.
 */
package com.obvono.cakefactory.main;

import android.os.AsyncTask;

import com.obvono.lib.AesCipher;

/**
 * Sends a purchase the engine made with the game's cash: six values, joined by "::".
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
			// Needs at least six parameters; ("a","b","c","d","e","f") becomes "a::b::c::d::e::f".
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
		if(CakeFactoryMK.socialActionSending && result != ""){
			CakeFactoryMK.serverOk = result.split("::")[0].equals("0000");
		}
		// Cleared whatever the reply, so the next action can be sent.
		CakeFactoryMK.socialActionSending = false;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return sendAction((String[])params);
	}

	@Override
	protected void onPostExecute(Object result){
		handleResponse((String)result);
	}
}
