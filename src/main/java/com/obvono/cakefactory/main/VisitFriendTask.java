/*
 * Asks the server to record a visit to the friend whose id is params[0], then passes the result to
 * native code. requestVisit runs on the worker thread and posts the encrypted key and friend id.
 * onVisitResult runs on the main thread and splits the reply on "::". The request is skipped only
 * when CakeFactoryMK.visitDisabled is set. visitRunning is set here and cleared in onVisitResult
 * but is not checked before sending, so visits can overlap. Network errors and non-200 replies
 * report "friend_data_fail" directly from the worker thread.
 */
package com.obvono.cakefactory.main;

import com.obvono.lib.AesCipher;
import android.os.AsyncTask;

import com.android.vending.billing.util.Base64;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;

class VisitFriendTask extends AsyncTask<String, Void, String> {
	final CakeFactoryMK activity;
	
	VisitFriendTask(CakeFactoryMK activity) {
		super();
		
		this.activity = activity;
	}
	
	protected String requestVisit(String... params) {
		HttpURLConnection con = null;
		
		StringBuilder response = new StringBuilder();
		
		if(!CakeFactoryMK.visitDisabled) {
			CakeFactoryMK.visitRunning = true;
			
			CakeFactoryMK.cipher = new AesCipher();
			
			String tmpUrl = "https://" + ServerConfig.serverHost + "/cakefactory_v2/visit_from_app.php?platform=and";
			
			String requestKey = Base64.encode((CakeFactoryMK.gzmId + "::" + BillingManager.userKey + "::" + BillingManager.macAddress).getBytes());
			String dataKey = "";
			try {
				dataKey = AesCipher.bytesToHex(CakeFactoryMK.cipher.encrypt(requestKey));
			} catch (Exception e2) {
				e2.printStackTrace();
			}
			
			// The friend id is Base64-encoded and encrypted, and goes in the friend_id field
			// rather than in data.
			String visitId = Base64.encode(params[0].getBytes());
			String dataVisitId = "";

			try {
				dataVisitId = AesCipher.bytesToHex(CakeFactoryMK.cipher.encrypt(visitId));
			} catch (Exception e) {
				e.printStackTrace();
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
					request.append("friend_id=").append(dataVisitId);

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
					} else {
						// The response stays empty in this case, so onVisitResult adds no second
						// report.
						CakeFactoryMK.nativeSetFriendData("friend_data_fail");
					}
					
					con.disconnect();
				}
				
			} catch(Exception e) {
				CakeFactoryMK.isNetworkConnected = false;
				CakeFactoryMK.nativeSetFriendData("friend_data_fail");
			} finally {
				if(con != null) con.disconnect();
			}
			
			return response.toString();
		}
		
		return "";
	}
	
	protected void onVisitResult(String response) {
		if(CakeFactoryMK.visitRunning && !response.equals("")) {
			// "0000::3" passes 3 to nativeSetInviteResult; the second field must parse as an
			// integer, or parseInt throws. A multi-field reply with any other code sends
			// "friend_data_fail". A reply with no "::" is passed unchanged to nativeSetFriendData.
			String[] data = response.split("::");
			
			if(data.length > 1) {
				if(data[0].equals("0000")) {
					CakeFactoryMK.requestFinished = true;					
					CakeFactoryMK.nativeSetInviteResult(Integer.parseInt(data[1]));
				} else {
					CakeFactoryMK.requestFinished = true;					
					CakeFactoryMK.nativeSetFriendData("friend_data_fail");
				}
			} else {
				CakeFactoryMK.nativeSetFriendData(data[0]);
			}
		}
		
		CakeFactoryMK.visitRunning = false;
	}
	
	@Override
	protected String doInBackground(String... params) {
		return this.requestVisit(params);
	}

	@Override
	protected void onPostExecute(String result) {
		this.onVisitResult(result);
	}
}
