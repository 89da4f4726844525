/*
 * On click, saves the game data to the server when the network flag is set and saveData is not "".
 * While SyncDataTask runs, it shows the shared progress dialog with a message chosen by language.
 * Otherwise it finishes the activity at once.
 */
package com.obvono.cakefactory.main;

import android.app.ProgressDialog;
import android.content.DialogInterface;

class SaveDataClickListener implements DialogInterface.OnClickListener
{
	//// Activity reference.
	final CakeFactoryMK activity;
	
	SaveDataClickListener(CakeFactoryMK activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		////서버에 저장 시킨다.
		if (CakeFactoryMK.isNetworkConnected && (CakeFactoryMK.saveData != ""))
		{
			String msg = "";

			// Only ko gets its own text. en and every other language get the same English message.
			if(BillingManager.language.equals("ko"))
			{
				msg = "데이터를 서버에 저장하고 있습니다.";
			}
			else if(BillingManager.language.equals("en"))
			{
				msg = "Your data has been successfully saved";
			}
			else
			{
				msg = "Your data has been successfully saved";
			}

			CakeFactoryMK.progressDialog = new ProgressDialog(CakeFactoryMK.activityContext);
			CakeFactoryMK.progressDialog.setMessage(msg);
			CakeFactoryMK.progressDialog.show();
			// SyncDataTask receives the save data and the tag string onDestory, and the activity
			// is not finished on this path.
			new SyncDataTask(activity).execute(CakeFactoryMK.saveData, "onDestory");
		}
		else
		{
			//// 그냥 게임 종료 시킨다.
			activity.finish();
		}
	}
	
}
