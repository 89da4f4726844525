/*
 * Receives callbacks for InAppActivityKT and turns them into activity results. Purchase success
 * gives 256 with resultData "success" and the productID, and an error gives 258 with the error
 * code and message. The remaining callbacks only log and finish the activity without setting a
 * result.
 */
package com.obvono.lib;

import android.content.Intent;

import com.obvono.lib.utils.CommonUtils;
import com.kt.olleh.inapp.d.y;
import com.kt.olleh.inapp.e_2;

class KtListener implements e_2
{
	final InAppActivityKT activity;
	KtListener(InAppActivityKT inAppActivity)
	{
		this.activity = inAppActivity;
	}
	@Override
	public void a(String paramString, y paramInAppException)
	{
		CommonUtils.logDebug("KT listener", "OnResultAPI");
		activity.finish();
	}

	@Override
	public void a(String errorMsg)
	{
		CommonUtils.logDebug("KT listener", "OnResultPurchase");

		Intent PurchaseResult = new Intent();
		PurchaseResult.putExtra("resultData", "success");
		PurchaseResult.putExtra("productID", activity.productId);
		activity.setResult(256, PurchaseResult);
		activity.finish();
	}

	@Override
	public void a(String errCode, String errMsg)
	{
		CommonUtils.logDebug("KT listener", "OnError");

		CommonUtils.showFinishDialog(activity, "아이템 구매 실패 : "+errCode, errMsg, true);
		
		Intent PurchaseResult = new Intent();
		PurchaseResult.putExtra("resultData", errCode);
		PurchaseResult.putExtra("resultData_sub", errMsg);
		activity.setResult(258, PurchaseResult);
		
		CommonUtils.logDebug("", "");
	}

	@Override
	public void b(String paramString1, String paramString2)
	{
		CommonUtils.logDebug("KT listener", "OnResultOLDAPI");
		activity.finish();
	}

	@Override
	public void c(String paramString1, String paramString2)
	{
		CommonUtils.logDebug("KT listener", "OnResultFileURL");
		activity.finish();
	}

}
