/*
 * OK handler for the login-status error dialog; it only dismisses the dialog, so the activity
 * keeps running.
 */
package com.obvono.cakefactory.main;

import android.content.DialogInterface;

class LoginErrorClickListener implements DialogInterface.OnClickListener
{

    final LoginTask owner;

    LoginErrorClickListener(LoginTask login)
    {
        super();
        owner = login;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
