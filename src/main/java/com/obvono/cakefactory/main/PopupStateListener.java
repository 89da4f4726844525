/*
 * Records the popup state from a "flag::type" event value in static fields, then posts
 * PopupStateUpdater to the main looper to apply it.
 */
package com.obvono.cakefactory.main;

import android.os.Handler;
import android.os.Looper;

class PopupStateListener
implements SocialEventListener
{
    final LoginTask owner;

    PopupStateListener(LoginTask loginTask)
    {
        super();
        owner = loginTask;
    }

    @Override
    public void onSocialEvent(StatusEvent event)
    {
        String data = event.getValue();
        String[] dataSplit = data.split("::");

        // Only "0" hides the popup; any other first field shows it. Without a second field
        // popupType keeps its previous value, so "1" reuses the last type.
        if (dataSplit[0].equals("0")) {
            CakeFactoryMK.isPopupShown = false;
        } else {
            CakeFactoryMK.isPopupShown = true;
        }

        if (dataSplit.length >= 2) {
            CakeFactoryMK.popupType = dataSplit[1];
        }

        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.postDelayed(new PopupStateUpdater(this), 0L);
    }
}
