/*
 * Sets the shared kakaoInstallRequested flag and then dismisses the dialog. Only when the server
 * region is 4 does it also open the market page for com.kakao.talk. In every other region the flag
 * is set but nothing is opened.
 */
package com.obvono.cakefactory.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class KakaoInstallClickListener implements DialogInterface.OnClickListener
{
	//// Owner instance.
	final CakeWebViewClient owner;
	
	KakaoInstallClickListener(CakeWebViewClient owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		CakeFactoryMK.kakaoInstallRequested = true;
	    if(ServerConfig.serverRegion == 4)
	    {			
			Uri uri = Uri.parse("market://details?id=" + "com.kakao.talk");
			Intent intent = new Intent(Intent.ACTION_VIEW,uri);
			owner.activity.startActivity(intent);	    	
	    }	
		dialog.dismiss();		
	}
	
}
