/*
 * Sends CakeFactoryMK.address to the server and reports to native code whether an address is set.
 * requestUpdateAddress runs on the worker thread: it saves addressCount to preferences, posts the
 * encrypted key and address, and returns the reply. onUpdateAddressResult runs on the main thread
 * and calls nativeGzmIsAddress with the server's value, or with "1" on failure. addressRunning is
 * set before the request and cleared only at the end of onUpdateAddressResult. Unlike the login
 * and agreement tasks, failures here show no dialog.
 */
package com.obvono.cakefactory.main;

import com.obvono.lib.AesCipher;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.android.vending.billing.util.Base64;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;

class UpdateAddressTask extends AsyncTask<String, Void, String> {
	final CakeFactoryMK activity;
	
	UpdateAddressTask(CakeFactoryMK activity) {
		super();
		
		this.activity = activity;
	}
	
	protected String requestUpdateAddress(String... params) {
		HttpURLConnection con = null;
		
		StringBuilder response = new StringBuilder();
		
		if(!CakeFactoryMK.addressRunning) {
			CakeFactoryMK.addressRunning = true;
			
			String address = CakeFactoryMK.address;
			
			// addressCount is written before anything is sent, so it is saved even when the
			// request later fails.
			SharedPreferences.Editor editor = CakeFactoryMK.preferences.edit();
    		editor.putInt("addressCount", CakeFactoryMK.addressCount);
    		editor.commit();
			
			CakeFactoryMK.cipher = new AesCipher();
			
			String tmpUrl = "https://" + ServerConfig.serverHost + "/cakefactory_v2/common/gzm_update_address.php?platform=and";
			
			String reqKey = CakeFactoryMK.gzmId + "::" + BillingManager.userKey + "::" + BillingManager.macAddress;
			
			String requestKey = Base64.encode(reqKey.getBytes());
			String dataKey = "";
			
			try {
				dataKey = AesCipher.bytesToHex(CakeFactoryMK.cipher.encrypt(requestKey));
			} catch (Exception e2) {
				e2.printStackTrace();
			}
			
			// Only the address itself goes in the data field, Base64-encoded and then encrypted.
			String data = Base64.encode(address.getBytes());
			String dataValue = "";
			
			try {
				dataValue = AesCipher.bytesToHex(CakeFactoryMK.cipher.encrypt(data));
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			
			try {
				URL url = new URL(tmpUrl);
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

					OutputStreamWriter requester = new OutputStreamWriter(con.getOutputStream(), "UTF-8");
					PrintWriter requestWriter = new PrintWriter(requester);
					requestWriter.write(request.toString());
					requestWriter.flush();
					
					int responseCode = con.getResponseCode();
					if(responseCode == HttpURLConnection.HTTP_OK) {
						String line;
						BufferedReader responser = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"));
						
						while(true) {
							line = responser.readLine();
							if(line == null)
								break;
							
							response.append(line);
						}
						
						requestWriter.close();
						responser.close();
					}
					
					con.disconnect();
				}
				
			} catch(Exception e) {
				CakeFactoryMK.isNetworkConnected = false;
				// This call runs on the worker thread. When nothing was read,
				// onUpdateAddressResult then receives "" and reports "1" again, this time from the
				// main thread.
				CakeFactoryMK.nativeGzmIsAddress("1");
			} finally {
				if(con != null) con.disconnect();
			}
			
			return response.toString();
		}
		
		return "";
	}
	
	protected void onUpdateAddressResult(String response) {
		// On an empty reply or a non-"0000" reply this method sets requestFinished to true and
		// reports "1". The login and agreement tasks set requestFinished to false in the same
		// cases.
		if(CakeFactoryMK.addressRunning && response.equals("")) {
			CakeFactoryMK.requestFinished = true;
			CakeFactoryMK.nativeGzmIsAddress("1");
		}
		
		if(CakeFactoryMK.addressRunning && !response.equals("")) {
			// "0000;0" stores "0" in gzmIsAddress and passes it on; with limit 2, any later ";"
			// stays inside data[1]. A reply without ";" has one field and changes nothing.
			String[] data = response.split(";", 2);
			
			if(data.length > 1) {
				if(data[0].equals("0000")) {
					CakeFactoryMK.gzmIsAddress = data[1];
					CakeFactoryMK.nativeGzmIsAddress(CakeFactoryMK.gzmIsAddress);
				} else {
					CakeFactoryMK.requestFinished = true;
					CakeFactoryMK.nativeGzmIsAddress("1");
				}
			}
		}
		
		CakeFactoryMK.addressRunning = false;
	}
	
	@Override
	protected String doInBackground(String... params) {
		return this.requestUpdateAddress(params);
	}

	@Override
	protected void onPostExecute(String result) {
		this.onUpdateAddressResult(result);
	}
}
