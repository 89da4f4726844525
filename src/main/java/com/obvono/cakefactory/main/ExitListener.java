package com.obvono.cakefactory.main;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;

/**
 * The engine's exit request: asks on the main thread whether to save and quit
 * (SaveDataClickListener) or to stay (DismissClickListener).
 */
class ExitListener implements SocialEventListener, Runnable {
	final LoginTask owner;

	ExitListener(LoginTask owner) {
		this.owner = owner;
	}

	@Override
	public void onSocialEvent(StatusEvent event) {
		new Handler(Looper.getMainLooper()).postDelayed(this, 0L);
	}

	@Override
	public void run() {
		new AlertDialog.Builder(owner.activity)
			.setTitle(R.string.app_name)
			.setMessage(R.string.dialog_exit_message)
			.setPositiveButton(R.string.dialog_ok, new SaveDataClickListener(owner.activity))
			.setNegativeButton(R.string.dialog_no, new DismissClickListener(owner.activity))
			.show();
	}
}
