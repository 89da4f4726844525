package com.obvono.lib.utils;

import android.content.Context;

import com.cynetix.lguiab.device.DeviceInfo;

public class AppSetup {

	// The store follows the SIM's carrier; without a Korean carrier the market is used.
	public static void init(Context context) {
		switch (DeviceInfo.getTelecomCarrier(context)) {
			case SK_TELECOM: PurchaseConfig.storeType = 16; break;
			case KT_TELECOM: PurchaseConfig.storeType = 17; break;
			case LG_TELECOM: PurchaseConfig.storeType = 18; break;
			default: PurchaseConfig.storeType = 19; break;
		}
		CommonUtils.logDebug("AppSetup", "storeType : " + PurchaseConfig.storeType);
	}
}
