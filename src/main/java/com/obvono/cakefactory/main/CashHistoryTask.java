/*
 * Reports a cash-use record to the cash_history endpoint in the background. fetchCashHistory
 * encrypts the identity string used by the other tasks, plus a record built from five caller
 * parameters, and posts both as form fields. It returns the response text, which handleResponse
 * inspects on the UI thread. CakeFactoryMK.cashHistorySending keeps a second report from starting
 * while one runs and is cleared after every result. Each call replaces the shared static
 * CakeFactoryMK.cipher.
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

class CashHistoryTask extends AsyncTask{
	final CakeFactoryMK activity;
	
	CashHistoryTask(CakeFactoryMK activity){
		this.activity = activity;
	}
	
	/**
	 * Needs at least five params; with fewer, ArrayIndexOutOfBoundsException is thrown before any
	 * request is made. Returns "" without sending if a report is already in progress.
	 */
	protected String fetchCashHistory(String... params){
		String response = "";
		if(!CakeFactoryMK.cashHistorySending){
			CakeFactoryMK.cashHistorySending = true;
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
			
			// The five values are joined with ';', so params a, b, c, d, e become "a;b;c;d;e".
			// That string is then Base64-encoded, encrypted and hex-encoded for used_data.
			byte[] usedDataBytes = (params[0]+";"+params[1]+";"+params[2]+";"+params[3]+";"+params[4]).getBytes();
			String usedData = Base64.encode(usedDataBytes);					
			String encodedData = "";
			try{
				byte[] encrypted = CakeFactoryMK.cipher.encrypt(usedData);
				encodedData = AesCipher.bytesToHex(encrypted);
			} catch (Exception e) {
				e.printStackTrace();			
			}					
			StringBuilder sb = new StringBuilder();
			try {
				HttpURLConnection conn = null;
				URL url = new URL("https://"+ServerConfig.serverHost+"/cakefactory_v2/cash_history.php?platform=and");
				conn = (HttpURLConnection)url.openConnection();
				if(conn != null){
					conn.setDoInput(true);
					conn.setDoOutput(true);
					conn.setRequestMethod("POST");
					conn.setAllowUserInteraction(true);
					conn.setConnectTimeout(10000);
					conn.setUseCaches(false);
					StringBuffer request = new StringBuffer();
					// Both fields are hex strings, so they can go into the form body without URL
					// escaping.
					request.append("kid=").append(encodedAuth).append("&");
					request.append("used_data=").append(encodedData);					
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
				// A network failure only clears isNetworkConnected and logs the exception; no
				// dialog is shown, and whatever was read so far is returned.
				CakeFactoryMK.isNetworkConnected = false;
				e.printStackTrace();		
			}
			response = sb.toString();				
		}
		return response;
	}
	protected void handleResponse(String result){
		// Each branch below sets serverOk to true, whatever the status field holds.
		if(CakeFactoryMK.cashHistorySending && result != ""){
			String[] results = result.split("::");	
			if(results.length > 0){
				if(results[0].equals("0000")){
					CakeFactoryMK.serverOk = true;	
				}
				else {
					CakeFactoryMK.serverOk = true;
				}
			}
			else {
				CakeFactoryMK.serverOk = true;
			}
		}
		// Cleared after every response so the next report can be sent.
		CakeFactoryMK.cashHistorySending = false;	
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		return fetchCashHistory((String[])params);
	}
	@Override
	protected void onPostExecute(Object result){
		handleResponse((String)result);
	}
}
