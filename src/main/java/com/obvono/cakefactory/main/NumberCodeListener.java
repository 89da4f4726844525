/*
 * Turns a number-check result into a warning on the main thread: "0" posts NumberTypeErrorAlert,
 * "1" NumberErrorAlert and "2" AlreadyNumberAlert.
 */
package com.obvono.cakefactory.main;

import android.os.Handler;
import android.os.Looper;

class NumberCodeListener implements NumberCallback
{

    final LoginTask owner;

    NumberCodeListener(LoginTask login)
    {
        super();
        owner = login;
    }

    @Override
    public void onResult(MessageEvent event)
    {
        String message = event.getValue();
        Handler handler = new Handler(Looper.getMainLooper());
        // Any other value, such as "3", posts nothing; a null value throws at equals.
        if(message.equals("0"))
            handler.postDelayed(new NumberTypeErrorAlert(this), 0L);
        else
            if(message.equals("1"))
                handler.postDelayed(new NumberErrorAlert(this), 0L);
            else
                if(message.equals("2"))
                    handler.postDelayed(new AlreadyNumberAlert(this), 0L);
    }
}
