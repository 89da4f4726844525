/*
 * Watches connectivity broadcasts. When a mobile or Wi-Fi network is reported lost while the
 * shared isNetworkConnected flag is set, it clears the flag and warns with both a dialog and a
 * toast. The dialog's OK button finishes the activity through ConnectivityDialogOkListener.
 * Broadcasts that report a connection change nothing in this class, and nothing here sets the flag
 * back to true.
 */
package com.obvono.cakefactory.main;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

class ConnectivityReceiver extends BroadcastReceiver
{				   
	//// Activity reference.
	final CakeFactoryMK activity;
	
	ConnectivityReceiver(CakeFactoryMK activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) 
	{		
		if(intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION))
		{
			AlertDialog.Builder dialog;
			
		    boolean noConnectivity = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY , false);
		    NetworkInfo networkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
		    
			if(noConnectivity)
			{
				if(networkInfo.getType() == ConnectivityManager.TYPE_MOBILE || networkInfo.getType() == ConnectivityManager.TYPE_WIFI)
				{
					// The static flag makes the warning fire only once. Later loss broadcasts
					// return here until the flag is true again.
					if (!CakeFactoryMK.isNetworkConnected)
						return;
					
					CakeFactoryMK.isNetworkConnected = false;
					dialog = new AlertDialog.Builder(activity);
			 		dialog.setPositiveButton(R.string.dialog_ok,new ConnectivityDialogOkListener(this));
			 		dialog.setTitle(R.string.dialog_warning);
			 		dialog.setMessage(R.string.dialog_3g_message);
			 			 		
			 		dialog.show();			    			    				
			 		Toast.makeText(activity, R.string.dialog_3g_message, Toast.LENGTH_LONG).show();				
				}
			}
			else
			{
				if(networkInfo.getType() == ConnectivityManager.TYPE_MOBILE)
				{
				}
				else if(networkInfo.getType() == ConnectivityManager.TYPE_WIFI)
				{
				}
			}
		}
	}

}
