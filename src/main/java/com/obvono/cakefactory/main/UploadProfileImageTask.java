/*
 * Uploads the profile image file at params[0] as multipart form data and hands the resulting URL
 * to native code. uploadProfileImage runs on the worker thread: it opens the file into the
 * activity's imageStream, streams it to the server and returns the raw reply. onUploadResult runs
 * on the main thread and passes the URL on, or posts a failure toast. CakeFactoryMK.uploadRunning
 * blocks overlapping uploads and is cleared at the end of onUploadResult. File or connection
 * errors clear profileImageUrl and post UploadImageFailWithCodeToast.
 */
package com.obvono.cakefactory.main;

import com.obvono.lib.AesCipher;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.android.vending.billing.util.Base64;

import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class UploadProfileImageTask extends AsyncTask<String, Void, String> {
	final CakeFactoryMK activity;
	
	UploadProfileImageTask(CakeFactoryMK parent) {
		super();
		
		this.activity = parent;
	}
	
	protected String uploadProfileImage(String... params) {
		StringBuffer responseBuffer = new StringBuffer();
		String response = "";
		
		if(!CakeFactoryMK.uploadRunning) {
			CakeFactoryMK.uploadRunning = true;
			
			CakeFactoryMK.cipher = new AesCipher();
			
			// Here kid travels in the query string rather than the body, because the body carries
			// the multipart file.
			String requestKey = Base64.encode((CakeFactoryMK.gzmId + "::" + BillingManager.userKey + "::" + BillingManager.macAddress).getBytes());
			String dataKey = "";
			
			try {
				dataKey = AesCipher.bytesToHex(CakeFactoryMK.cipher.encrypt(requestKey));
			} catch (Exception e2) {
				e2.printStackTrace();
			}
			
			String selectedImagePath = params[0];
			
			String imageURL = "https://" + ServerConfig.serverHost + "/cakefactory_v2/common/gzm_upload_profile_img.php?kid=" + dataKey + "&platform=and";
			
			HttpURLConnection connection_photo = null;
			try {
				this.activity.imageStream = new FileInputStream(selectedImagePath);
				
				URL url = new URL(imageURL);
				connection_photo = (HttpURLConnection) url.openConnection();
						
				if (connection_photo != null) {
					connection_photo.setDoInput(true);
					connection_photo.setDoOutput(true);
					connection_photo.setUseCaches(false);
					
					connection_photo.setRequestMethod("POST");
					connection_photo.setAllowUserInteraction(true);
					connection_photo.setConnectTimeout(1000 * 10);
					connection_photo.setRequestProperty("Connection", "Keep-Alive");
					connection_photo.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + CakeFactoryMK.boundary);
					
					DataOutputStream dos = new DataOutputStream(connection_photo.getOutputStream());
					// The part starts with dashes and the boundary. A Content-Disposition line
					// follows, naming the local path as the filename, then an empty line and the
					// raw file bytes. The closing delimiter adds dashes after the boundary.
					dos.writeBytes(CakeFactoryMK.dashes + CakeFactoryMK.boundary + CakeFactoryMK.lineEnd);
					dos.writeBytes("Content-Disposition: form-data; name=\"data\";filename=\"" + selectedImagePath + "\"" + CakeFactoryMK.lineEnd);
					dos.writeBytes(CakeFactoryMK.lineEnd);
					
					// copy the image in chunks of at most 1024 bytes
					int bytesAvailable = this.activity.imageStream.available();
					// For a 2500-byte file this reads 1024, 1024 and then 452 bytes. Once
					// available() returns 0, the read length is 0, read returns 0 and the loop
					// stops. If available() is already 0 at the start, no bytes are sent.
					int bufferSize = Math.min(bytesAvailable, 1024);
					byte[] buffer = new byte[bufferSize];
					
					int bytesRead = this.activity.imageStream.read(buffer, 0, bufferSize);
					
					while(bytesRead > 0) {
						dos.write(buffer, 0, bytesRead);
						
						bytesAvailable = this.activity.imageStream.available();
						bufferSize = Math.min(bytesAvailable, 1024);
						bytesRead = this.activity.imageStream.read(buffer, 0, bufferSize);
					}
					
					dos.writeBytes(CakeFactoryMK.lineEnd);
					dos.writeBytes(CakeFactoryMK.dashes + CakeFactoryMK.boundary + CakeFactoryMK.dashes + CakeFactoryMK.lineEnd);
					
					this.activity.imageStream.close();
					dos.flush();
					
					int ch;
					// Each reply byte is cast straight to a char with no charset decoding, so only
					// single-byte text comes through unchanged.
					InputStream is = connection_photo.getInputStream();
					while((ch = is.read()) != -1)
						responseBuffer.append((char) ch);
					
					response = responseBuffer.toString();
					dos.close();
					
					connection_photo.disconnect();
				}
					
			} catch(Exception e) {
				CakeFactoryMK.isNetworkConnected = false;
				CakeFactoryMK.profileImageUrl = "";
				Handler handler = new Handler(Looper.getMainLooper());
				handler.postDelayed(new UploadImageFailWithCodeToast(this), 0);
			} finally {
				try {
					// Closing again here covers paths where an exception skipped the close above.
					// Any error from this close is ignored, including when imageStream was never
					// opened.
					this.activity.imageStream.close();
				} catch(Exception e) {
				}
				if(connection_photo != null) connection_photo.disconnect();
			}
		}
		
		return response;
	}
	
	protected void onUploadResult(String response) {
		if(CakeFactoryMK.uploadRunning && !response.equals("")) {
			// "0000;x" passes "x" to nativeGzmUploadedProfileImgUrl, so a success reply needs at
			// least two fields. An empty reply only clears uploadRunning.
			String[] data = response.split(";");
			
			if(data[0].equals("0000")) {
				CakeFactoryMK.requestFinished = true;
				CakeFactoryMK.nativeGzmUploadedProfileImgUrl(data[1]);
				
			} else {
				CakeFactoryMK.requestFinished = true;
				Handler handler = new Handler(Looper.getMainLooper());
				// This method already runs on the main thread, so posting only delays the toast
				// until after the current message.
				handler.postDelayed(new UploadImageFailToast(this), 0);
			}
		}
		
		CakeFactoryMK.uploadRunning = false;
	}
	
	@Override
	protected String doInBackground(String... params) {
		return this.uploadProfileImage(params);
	}

	@Override
	protected void onPostExecute(String result) {
		this.onUploadResult(result);
	}
}
