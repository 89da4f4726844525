/*
 * Maps callbacks onto InAppActivitySKT results. Success returns 256 with "success" and the
 * productID. The c, d and g callbacks return 257 with an empty intent, the query callback returns
 * 259 with product ids, and the error callback returns 258 or 260. Several other callbacks only
 * log and finish.
 */
package com.obvono.lib;

import android.content.Intent;

import com.cynetix.iap.ap;
import com.cynetix.iap.b.ae;
import com.cynetix.iap.b.af;
import com.cynetix.iap.b.ah;
import com.obvono.lib.utils.CommonUtils;

class SktListener implements ap
{
	final InAppActivitySKT activity;
	
	SktListener(InAppActivitySKT inAppActivity)
	{
		this.activity = inAppActivity;
	}

	@Override
	public void a(int errorCode, int errorDetailCode)
	{
		CommonUtils.logDebug("SKT listener", "onError");
	    Intent errorResult = new Intent();
		errorResult.putExtra("resultData", errorCode);
		errorResult.putExtra("resultData_sub", errorDetailCode);
		
		switch (errorCode)
		{
		    case 2002:
		    	activity.setResult(258, errorResult);
		        break;
		        
		    case 2004:
		    	activity.setResult(258+2, errorResult);
		        break;
		        
		    case 2005:
		        activity.setResult(258, errorResult);
		        break;
		        
		    case 2001:
		        activity.setResult(258, errorResult);
		        break;
		        
		    case 2003:
		        activity.setResult(258, errorResult);
		        break;
		        
		    case 2000:
		        activity.setResult(258, errorResult);
		        break;
		}
	}

	@Override
	public void a(af info)
	{
		CommonUtils.logDebug("SKT listener", "onItemAuthInfo");
		activity.finish();
	}

	@Override
	public void a(ae[] items)
	{
		CommonUtils.logDebug("SKT listener", "onWholeQuery");
		
		// Copies field a of each entry into a String array in the same order; an empty array still
		// produces an empty pids extra.
		String[] itemID = new String[items.length];
		for (int i = 0; i < items.length; i++) {
			ae I = (ae)items[i];
			itemID[i] = I.a;
		}
		Intent WholeQuery = new Intent();
		WholeQuery.putExtra("pids", itemID);
		// 258+1 = 259 marks a query result rather than an error.
		activity.setResult(258+1, WholeQuery);	
		activity.finish();
	}

	@Override
	public void a(ah pResultInfo)
	{
		CommonUtils.logDebug("SKT listener", "onItemUseQuery");
		activity.finish();
	}

	@Override
	public Boolean a()
	{
		CommonUtils.logDebug("SKT listener", "onItemQueryComplete");
		return true;
	}

	@Override
	public void b()
	{
		CommonUtils.logDebug("SKT listener", "onItemPurchaseComplete");
		 
		Intent PurchaseResult = new Intent();
		PurchaseResult.putExtra("resultData", "success");
		PurchaseResult.putExtra("productID", activity.productId);
		activity.setResult(256, PurchaseResult);
		
		activity.finish();
	}

	@Override
	public void c()
	{
		CommonUtils.logDebug("SKT listener", "onDlgPurchaseCancel");
		
		Intent cancelResult = new Intent();
		activity.setResult(257, cancelResult);
		
		activity.finish();
	}

	@Override
	public void d()
	{
		CommonUtils.logDebug("SKT listener", "onJoinDialogCancel");
		
		Intent cancelResult = new Intent();
		activity.setResult(257, cancelResult);
		
		activity.finish();
	}

	/**
	 * e and f finish without setting a result, unlike the 257 cancels.
	 */
	@Override
	public void e()
	{
		CommonUtils.logDebug("SKT listener", "onDlgAutoPurchaseInfoCancel");
		activity.finish();
	}
	
	@Override
	public void f()
	{
		CommonUtils.logDebug("SKT listener", "onPurchaseDismiss");
		activity.finish();
	}
	
	@Override
	public void g()
	{
		CommonUtils.logDebug("SKT listener", "onDlgError");
		Intent cancelResult = new Intent();
		activity.setResult(257, cancelResult);
		activity.finish();
	}
	
}
