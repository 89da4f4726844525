/*
 * On a social event, posts a ProgressUpdater to the main looper so the loading dialog changes on
 * the UI thread; the event's value is ignored.
 */
package com.obvono.cakefactory.main;

import android.os.Handler;
import android.os.Looper;

class ProgressListener
        implements SocialEventListener
{
    final LoginTask owner;

    ProgressListener(final LoginTask owner) {
        this.owner = owner;
    }

    @Override
    public void onSocialEvent(final StatusEvent statusEvent) {
        new Handler(Looper.getMainLooper()).postDelayed(new ProgressUpdater(this), 0L);
    }
}
