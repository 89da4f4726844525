/*
 * Loads the friend list from the load_friend_list endpoint in the background and passes it to
 * native code. fetchFriends posts the encrypted identity string as kid and returns the response
 * body. handleResponse splits off the status and forwards either the list or "friend_list_fail".
 * CakeFactoryMK.friendListLoading keeps two loads from running at once. On a network exception the
 * flag is cleared early and FriendSyncErrorRunnable reports the failure, so handleResponse then
 * skips its branch.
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

class FriendSyncTask extends AsyncTask{
	final CakeFactoryMK activity;

	FriendSyncTask(CakeFactoryMK activity){
		this.activity = activity;
	}

	protected String fetchFriends(String... params){
		String response = "";
		if(!CakeFactoryMK.friendListLoading){
			CakeFactoryMK.friendListLoading = true;
			CakeFactoryMK.cipher = new AesCipher();
			String auth = CakeFactoryMK.gzmId+"::"+BillingManager.userKey + "::" + BillingManager.macAddress;
			byte[] connectionInfoBytes = auth.getBytes();		
			String connectionInfo = Base64.encode(connectionInfoBytes);					
			String encodedAuth = "";
			try{
				byte[] encrypted = CakeFactoryMK.cipher.encrypt(connectionInfo);
				encodedAuth = AesCipher.bytesToHex(encrypted);
			} catch (Exception e) {
				e.printStackTrace();			
			}					
			StringBuilder sb = new StringBuilder();
			HttpURLConnection conn = null;
			try {
				URL url = new URL("https://"+ServerConfig.serverHost+"/cakefactory_v2/load_friend_list.php?platform=and");
				conn = (HttpURLConnection)url.openConnection();
				if(conn != null){
					conn.setDoInput(true);
					conn.setDoOutput(true);
					conn.setRequestMethod("POST");
					conn.setAllowUserInteraction(true);
					conn.setConnectTimeout(10000);
					conn.setUseCaches(false);
					StringBuffer request = new StringBuffer();
					request.append("kid=").append(encodedAuth);					
					PrintWriter pw = new PrintWriter(new OutputStreamWriter(conn.getOutputStream(), "UTF-8"));
					pw.write(request.toString());
					pw.flush();
					if(conn.getResponseCode() == HttpURLConnection.HTTP_OK){
						BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
						while(true){
							String line = br.readLine();				
							if(line == null){
								pw.close();
								br.close();
								break;
							}            					
							sb.append(line);					
						}		
					}
					conn.disconnect();
				}	

			} catch(Exception e){
				// Clearing the flag here makes handleResponse ignore this result, so only
				// FriendSyncErrorRunnable reports the failure.
				CakeFactoryMK.friendListLoading = false;
				CakeFactoryMK.friendListData = "";
				new Handler(Looper.getMainLooper()).postDelayed(new FriendSyncErrorRunnable(this), 0);		
			} finally {
				if(conn != null) conn.disconnect();
			}
			response = sb.toString();							
		}
		return response;
	}

	protected void handleResponse(String result){
		if(CakeFactoryMK.friendListLoading && result != ""){
			// A limit of 2 keeps any "::" inside the list data; e.g. "0000::a::b" gives status
			// "0000" and data "a::b". A bare "0000" passes an empty list.
			String[] results = result.split("::", 2);
			if(results[0].equals("0000")){
				CakeFactoryMK.nativeSetSyncFriendList(results.length > 1 ? results[1] : "");
			}
			else {
				// Any status other than "0000" also marks the server as not OK.
				CakeFactoryMK.serverOk = false;
				CakeFactoryMK.nativeSetSyncFriendList("friend_list_fail");	
			}
		}
		CakeFactoryMK.friendListLoading = false;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return fetchFriends((String[])params);
	}
	@Override
	protected void onPostExecute(Object result){
		handleResponse((String)result);
	}
}
