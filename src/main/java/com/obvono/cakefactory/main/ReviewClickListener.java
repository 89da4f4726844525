package com.obvono.cakefactory.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * The review prompt's OK: opens the game's market page and asks no more.
 */
class ReviewClickListener implements DialogInterface.OnClickListener {
	final CakeFactoryMK activity;

	ReviewClickListener(CakeFactoryMK activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		CakeFactoryMK.preferences.edit().putInt("isReviewAlert", 1).commit();
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.obvono.cakefactory.mk")));
	}
}
