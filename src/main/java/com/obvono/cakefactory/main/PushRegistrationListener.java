/*
 * Handles push registration from the stored isGetPush preference: -1 or an absent key prompts the
 * user on the main thread through PushDialogRunnable, 1 requests a registration id, and any other
 * value does nothing.
 */
package com.obvono.cakefactory.main;

import android.os.Handler;
import android.os.Looper;

class PushRegistrationListener implements SocialEventListener {
    final LoginTask owner;

    PushRegistrationListener(LoginTask loginTask) {
        super();
        owner = loginTask;
    }

    @Override
    public void onSocialEvent(StatusEvent event) {
        if (CakeFactoryMK.preferences.getInt("isGetPush", -1) == -1) {
            // No push preference stored yet: ask on the main thread
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.postDelayed(new PushDialogRunnable(this), 0L);
        } else if (CakeFactoryMK.preferences.getInt("isGetPush", 1) == 1) {
            owner.activity.getRegistrationId();
        }
    }
}
