/*
 * Shows a warning dialog naming the failed request, such as "server error : login(001)", and
 * ServerErrorClickListener finishes the activity when OK is pressed.
 */
package com.obvono.cakefactory.main;

import android.app.AlertDialog;
import android.content.DialogInterface;

class ServerErrorAlert implements Runnable
{

    final LoginTask owner;

    // The request that failed: runRequest clears requestType before this runs.
    final String requestType = CakeFactoryMK.requestType;

    ServerErrorAlert(LoginTask login)
    {
        super();
        owner = login;
    }

    @Override
    public void run()
    {
        // The dialog uses the activity of the owning LoginTask as its context.
        AlertDialog.Builder errorAlert = new AlertDialog.Builder(owner.activity);
        DialogInterface.OnClickListener clickListener = new ServerErrorClickListener(this);
        errorAlert.setPositiveButton(R.string.dialog_ok, clickListener);
        errorAlert.setTitle(R.string.dialog_warning);
        // An empty captured type still gives the message "server error : (001)".
        errorAlert.setMessage((new StringBuilder("server error : ")).append(requestType).append("(001)").toString());
        errorAlert.show();
    }
}
