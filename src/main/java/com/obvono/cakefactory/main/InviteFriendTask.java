/*
 * Sends a friend invite to the gzm_invite_friend endpoint in the background and reports the
 * numeric result to native code. sendInvite records the target, encrypts the identity string and
 * the invite payload, posts them as kid and data, and returns the body, which handleResponse
 * parses on the UI thread. The static inviteSending flag blocks overlapping invites. The per-task
 * sending field makes sure that only the task which set the flag clears it, along with
 * inviteTarget. A non-200 reply or an exception posts InviteErrorRunnable, which reports 0 and
 * shows a retry toast.
 */
package com.obvono.cakefactory.main;

import com.obvono.lib.AesCipher;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.android.vending.billing.util.Base64;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;

class InviteFriendTask extends AsyncTask{
	final CakeFactoryMK activity;
	// Set when this task took inviteSending; only that task clears it.
	boolean sending;
	
	InviteFriendTask(CakeFactoryMK activity){
		this.activity = activity;
	}
	
	/**
	 * params[0] is the invite target and stays in CakeFactoryMK.inviteTarget until the result is
	 * handled; params[1] is the payload sent as data. Returns "" without sending if another invite
	 * is running.
	 */
	protected String sendInvite(String... params){
		String response = "";
		if(!CakeFactoryMK.inviteSending){
			CakeFactoryMK.inviteSending = true;
			sending = true;
			CakeFactoryMK.inviteTarget = params[0];		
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

			byte[] usedDataBytes = params[1].getBytes();					
			String usedData = Base64.encode(usedDataBytes);					
			String encodedData = "";
			try{
				byte[] encrypted = CakeFactoryMK.cipher.encrypt(usedData);
				encodedData = AesCipher.bytesToHex(encrypted);
			} catch (Exception e) {
				e.printStackTrace();			
			}		
			StringBuilder responseBody = new StringBuilder();
			HttpURLConnection conn = null;
			try {
				URL url = new URL("https://"+ServerConfig.serverHost+"/cakefactory_v2/common/gzm_invite_friend.php?platform=and");
				conn = (HttpURLConnection)url.openConnection();
				if(conn != null){
					conn.setDoInput(true);
					conn.setDoOutput(true);
					conn.setRequestMethod("POST");
					conn.setAllowUserInteraction(true);
					conn.setConnectTimeout(10000);
					conn.setUseCaches(false);
					StringBuffer requestBody = new StringBuffer();
					requestBody.append("kid=").append(encodedAuth).append("&");
					requestBody.append("data=").append(encodedData);					
					PrintWriter pw = new PrintWriter(new OutputStreamWriter(conn.getOutputStream(), "UTF-8"));
					pw.write(requestBody.toString());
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
							responseBody.append(line);					
						}		
					} else {
						// A non-200 reply leaves the body empty, so the error is reported here;
						// handleResponse skips empty results.
						new Handler(Looper.getMainLooper()).postDelayed(new InviteErrorRunnable(this), 0);
					}
					conn.disconnect();
				}	

			} catch(Exception e){
				CakeFactoryMK.isNetworkConnected = false;
				CakeFactoryMK.serverOk = true;
				new Handler(Looper.getMainLooper()).postDelayed(new InviteErrorRunnable(this), 0);
			} finally {
				if(conn != null) conn.disconnect();
			}
			response = responseBody.toString();			
		}			
		return response;
	}
	protected void handleResponse(String result){
		if(CakeFactoryMK.inviteSending && !result.equals("")){
			// Splits on a single ':'. "0000:3" gives status "0000" and passes 3 to native code. A
			// reply with no ':' or with another status is reported as 0 with a retry toast.
			String[] results = result.split(":");	
			if(results.length > 1){
				if(results[0].equals("0000")){
					CakeFactoryMK.serverOk = true;	
					CakeFactoryMK.nativeSetInviteResult(Integer.parseInt(results[1]));
				}
				else {
					CakeFactoryMK.serverOk = true;
					CakeFactoryMK.nativeSetInviteResult(0);	
					Toast.makeText(activity.getApplicationContext(), R.string.retry, Toast.LENGTH_SHORT).show();
				}			
			}
			else {
				CakeFactoryMK.serverOk = true;
				CakeFactoryMK.nativeSetInviteResult(0);
				Toast.makeText(activity.getApplicationContext(), R.string.retry, Toast.LENGTH_SHORT).show();
			}
		}
		// A task that found inviteSending already set leaves the flag and the target alone, so the
		// invite still running keeps them.
		if(sending){
			CakeFactoryMK.inviteSending = false;
			CakeFactoryMK.inviteTarget = "";
		}
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		return sendInvite((String[])params);
	}
	@Override
	protected void onPostExecute(Object result){
		handleResponse((String)result);
	}
}
