/*
 * Logs the user in with the server. requestLogin runs on the AsyncTask worker thread, posts
 * encrypted identifiers together with the caller's parameters, and returns the reply body.
 * onLoginResult runs on the main thread; it stores the returned profile fields in CakeFactoryMK
 * and passes them to its native methods. CakeFactoryMK.loginRunning is set before the request and
 * cleared only in onLoginResult, so an overlapping call sends nothing. A connection failure posts
 * GzmLoginErrorDialog to the main looper.
 */
package com.obvono.cakefactory.main;

import com.obvono.lib.AesCipher;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.android.vending.billing.util.Base64;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;

class GzmLoginTask extends AsyncTask<String, Void, String> {
	final CakeFactoryMK activity;
	
	GzmLoginTask(CakeFactoryMK activity) {
		super();
		
		this.activity = activity;
	}
	
	protected String requestLogin(String... params) {
		HttpURLConnection con = null;
		
		StringBuilder response = new StringBuilder();
		
		if(!CakeFactoryMK.loginRunning) {
			// params[0] must contain "::": "1::abc" gives ["1","abc"]. tmpParams[1] is read below,
			// so a value without "::" fails with an index error.
			String[] tmpParams = params[0].split("::", 2);
			
			CakeFactoryMK.loginRunning = true;
			
			String address = "";
			// The stored address is sent only when the first field is "1", and addressCount is
			// saved to preferences first. Otherwise the address part stays "".
			if(tmpParams[0].equals("1")) {
				address = CakeFactoryMK.address;
				
				SharedPreferences.Editor editor = CakeFactoryMK.preferences.edit();
        		editor.putInt("addressCount", CakeFactoryMK.addressCount);
        		editor.commit();
			}
			
			CakeFactoryMK.cipher = new AesCipher();
			
			String loginUrl = "https://" + ServerConfig.serverHost + "/cakefactory_v2/common/gzm_login.php?platform=and";
			
			String reqKey = CakeFactoryMK.gzmId + "::" + BillingManager.userKey + "::" + BillingManager.macAddress;
			
			String requestKey = Base64.encode(reqKey.getBytes());
			String dataKey = "";
			
			try {
				dataKey = AesCipher.bytesToHex(CakeFactoryMK.cipher.encrypt(requestKey));
			} catch (Exception e2) {
				e2.printStackTrace();
			}
			
			// For "1::abc" the data string is "1::abc::" followed by the address. It is then
			// Base64-encoded and encrypted like the key.
			String data = Base64.encode((tmpParams[0] + "::" + tmpParams[1] + "::" + address).getBytes());
			String dataValue = "";
			
			try {
				dataValue = AesCipher.bytesToHex(CakeFactoryMK.cipher.encrypt(data));
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			
			try {
				URL url = new URL(loginUrl);
				con = (HttpURLConnection) url.openConnection();
				
				if(con != null) {
					con.setDoInput(true);
					con.setDoOutput(true);
					con.setRequestMethod("POST");
					con.setAllowUserInteraction(true);
					con.setConnectTimeout(1000 * 10);
					con.setUseCaches(false);
					
					StringBuffer request = new StringBuffer();
					
					request.append("kid=").append(dataKey).append("&");
					request.append("data=").append(dataValue);

					OutputStreamWriter outputWriter = new OutputStreamWriter(con.getOutputStream(), "UTF-8");
					PrintWriter requestWriter = new PrintWriter(outputWriter);
					requestWriter.write(request.toString());
					requestWriter.flush();
					
					// A non-200 status leaves response empty, so onLoginResult reports Gzm
					// Login(001).
					int responseCode = con.getResponseCode();
					if(responseCode == HttpURLConnection.HTTP_OK) {
						String line;
						BufferedReader reader = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"));
						
						while(true) {
							line = reader.readLine();
							if(line == null)
								break;
							
							response.append(line);
						}
						
						requestWriter.close();
						reader.close();
					}
					
					con.disconnect();
				}
				
			} catch(Exception e) {
				CakeFactoryMK.isNetworkConnected = false;
				Handler handler = new Handler(Looper.getMainLooper());
				// This is posted to the main looper because the dialog cannot be built on this
				// worker thread.
				handler.postDelayed(new GzmLoginErrorDialog(this), 0);
			} finally {
				if(con != null) con.disconnect();
			}
			
			return response.toString();
		}
		
		return "";
	}
	
	protected void onLoginResult(String response) {
		if(CakeFactoryMK.loginRunning && response.equals("")) {
			CakeFactoryMK.requestFinished = false;
			this.activity.serverErrorAlert("Gzm Login(001)", true);
		}
		
		if(CakeFactoryMK.loginRunning && !response.equals("")) {
			// A success reply must have five fields, such as "0000;id;nick;info;status", because
			// indexes 1 to 4 are read below. With limit 5, any further ";" stays inside the last
			// field. A "0000" reply with fewer fields throws an index error.
			String[] data = response.split(";", 5);
			
			if(data.length > 1) {
				if(data[0].equals("0000")) {
					CakeFactoryMK.gzmState = 0;
					CakeFactoryMK.gzmId = data[1];
					CakeFactoryMK.gzmNickname = data[2];
					CakeFactoryMK.gzmInfo = data[3];
					CakeFactoryMK.gzmStatus = data[4];
					
					// Native code receives the id, nickname and status; gzmInfo is stored but not
					// passed on.
					CakeFactoryMK.nativeGzmId(CakeFactoryMK.gzmId);
					CakeFactoryMK.nativeGzmNickname(CakeFactoryMK.gzmNickname);
					CakeFactoryMK.nativeGzmStatus(CakeFactoryMK.gzmStatus);
					
				} else {
					CakeFactoryMK.requestFinished = false;
					this.activity.serverErrorAlert("Gzm Login(002)", true);
				}
			}
		}
		
		CakeFactoryMK.loginRunning = false;
	}
	
	@Override
	protected String doInBackground(String... params) {
		return this.requestLogin(params);
	}

	@Override
	protected void onPostExecute(String result) {
		this.onLoginResult(result);
	}
}
