/*
 * On a social event, posts an AgreementUpdater to the main looper so the agreement views change on
 * the UI thread; the event's value is not read.
 */
package com.obvono.cakefactory.main;

import android.os.Handler;
import android.os.Looper;

class AgreementListener
implements SocialEventListener
{

    final LoginTask owner;

    AgreementListener(LoginTask loginTask)
    {
        super();
        owner = loginTask;
    }

    @Override
    public void onSocialEvent(StatusEvent event)
    {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.postDelayed(new AgreementUpdater(this), 0L);
    }
}
