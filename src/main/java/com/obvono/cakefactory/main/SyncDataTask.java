package com.obvono.cakefactory.main;

import android.os.AsyncTask;

import com.android.vending.billing.util.Base64;
import com.obvono.lib.AesCipher;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Saves the engine's game data on the server. params[0] is the data, params[1] the request type:
 * "syncServer" while playing, "onDestory" when the game closes after the save.
 */
class SyncDataTask extends AsyncTask<String, Void, String>{
	final CakeFactoryMK activity;
	String requestType = "";

	SyncDataTask(CakeFactoryMK activity){
		this.activity = activity;
	}

	// The text as the server takes it: Base64, then encrypted, as hex.
	static String encode(String text){
		try{
			return AesCipher.bytesToHex(CakeFactoryMK.cipher.encrypt(Base64.encode(text.getBytes())));
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	// Posts the body to a page of the game server; returns the reply's lines joined, or "" when
	// the status is not 200. Throws when the server can't be reached.
	static String post(String page, String body) throws Exception{
		StringBuilder sb = new StringBuilder();
		HttpURLConnection conn = (HttpURLConnection)new URL("https://"+ServerConfig.serverHost+"/cakefactory_v2/"+page+"?platform=and").openConnection();
		conn.setDoInput(true);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setConnectTimeout(10000);
		conn.setUseCaches(false);
		PrintWriter pw = new PrintWriter(new OutputStreamWriter(conn.getOutputStream(), "UTF-8"));
		pw.write(body);
		pw.flush();
		if(conn.getResponseCode() == HttpURLConnection.HTTP_OK){
			BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
			for(String line = br.readLine(); line != null; line = br.readLine()){
				sb.append(line);
			}
			br.close();
		}
		pw.close();
		conn.disconnect();
		return sb.toString();
	}

	static String userAuth(){
		return encode(CakeFactoryMK.gzmId+"::"+BillingManager.userKey+"::"+BillingManager.macAddress);
	}

	protected String saveData(String... params){
		String response = "";
		requestType = params[1];
		if(!CakeFactoryMK.dataSaving){
			CakeFactoryMK.dataSaving = true;
			CakeFactoryMK.cipher = new AesCipher();
			try {
				response = post("save_data.php", "kid="+userAuth()+"&data="+encode(params[0]));
			} catch(Exception e){
				CakeFactoryMK.isNetworkConnected = false;
				e.printStackTrace();
			}
		}
		return response;
	}

	protected void handleResponse(String result){
		if(CakeFactoryMK.dataSaving && result != ""){
			CakeFactoryMK.serverOk = result.split("::")[0].equals("0000");
		}
		CakeFactoryMK.dataSaving = false;
		if(requestType.equals("onDestory")){
			if(CakeFactoryMK.progressDialog != null && CakeFactoryMK.progressDialog.isShowing()){
				CakeFactoryMK.progressDialog.dismiss();
				CakeFactoryMK.progressDialog = null;
			}
			activity.finish();
		}
	}

	@Override
	protected String doInBackground(String... params) {
		return saveData(params);
	}

	@Override
	protected void onPostExecute(String result){
		handleResponse(result);
	}
}
