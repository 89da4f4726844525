/*
 * Sends an agreement request for the current user on an AsyncTask worker thread, then applies the
 * reply on the main thread. requestAgreement builds the kid and data fields, sends them as a form
 * POST and returns the reply body; it returns "" when the request was skipped or nothing was read.
 * onAgreementResult reads that string. CakeFactoryMK.agreementRunning is set before the request
 * and cleared at the end of onAgreementResult, so a second task started in between sends nothing.
 * A connection failure posts AgreementErrorDialog to the main looper.
 */
package com.obvono.cakefactory.main;

import com.obvono.lib.AesCipher;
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

class AgreementTask extends AsyncTask<String, Void, String> {
	final CakeFactoryMK activity;
	
	AgreementTask(CakeFactoryMK activity) {
		super();
		
		this.activity = activity;
	}
	
	protected String requestAgreement(String... params) {
		HttpURLConnection con = null;
		
		StringBuilder response = new StringBuilder();
		
		// Once set, the flag stays set until onAgreementResult runs; this method never clears it.
		if(!CakeFactoryMK.agreementRunning) {
			CakeFactoryMK.agreementRunning = true;
			
			CakeFactoryMK.cipher = new AesCipher();
			
			String tmpUrl = "https://" + ServerConfig.serverHost + "/cakefactory_v2/common/gzm_agreement.php?platform=and";
			
			// The three identifiers are joined with "::", Base64-encoded, passed through
			// cipher.encrypt and bytesToHex, and sent as kid; if encrypt throws, kid goes out as
			// "".
			String reqKey = CakeFactoryMK.gzmId + "::" + BillingManager.userKey + "::" + BillingManager.macAddress;
			
			String requestKey = Base64.encode(reqKey.getBytes());
			String dataKey = "";
			
			try {
				dataKey = AesCipher.bytesToHex(CakeFactoryMK.cipher.encrypt(requestKey));
			} catch (Exception e2) {
				e2.printStackTrace();
			}
			
			// The data field carries only the fixed value "1", encoded the same way as the key.
			String data = Base64.encode("1".getBytes());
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
					
					// Only a 200 reply is read. Any other status leaves response empty, which
					// onAgreementResult reports as Agreement(001).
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
				// An AlertDialog has to be built on the main thread, so the dialog is posted to
				// the main looper instead of being shown from this worker thread.
				CakeFactoryMK.isNetworkConnected = false;
				Handler handler = new Handler(Looper.getMainLooper());
				handler.postDelayed(new AgreementErrorDialog(this), 0);
			} finally {
				if(con != null) con.disconnect();
			}
			
			return response.toString();
		}
		
		return "";
	}
	
	protected void onAgreementResult(String response) {
		if(CakeFactoryMK.agreementRunning && response.equals("")) {
			CakeFactoryMK.requestFinished = false;
			this.activity.serverErrorAlert("Agreement(001)", true);
		}
		
		if(CakeFactoryMK.agreementRunning && !response.equals("")) {
			// Limit 2 splits only at the first ";", so "0000;ok;x" gives ["0000","ok;x"] and sets
			// gzmState to 0. A reply with no ";" gives one field and changes nothing here.
			String[] data = response.split(";", 2);
			
			if(data.length > 1) {
				if(data[0].equals("0000")) {
					CakeFactoryMK.gzmState = 0;
				} else {
					CakeFactoryMK.requestFinished = false;
					this.activity.serverErrorAlert("Agreement(002)", true);
				}
			}
		}
		
		CakeFactoryMK.agreementRunning = false;
	}
	
	@Override
	protected String doInBackground(String... params) {
		return this.requestAgreement(params);
	}

	@Override
	protected void onPostExecute(String result) {
		this.onAgreementResult(result);
	}
}
