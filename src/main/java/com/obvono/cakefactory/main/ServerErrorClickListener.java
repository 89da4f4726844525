/*
 * OK handler for ServerErrorAlert: dismisses the dialog, then finishes the activity, so any server
 * error ends the current screen.
 */
package com.obvono.cakefactory.main;

import android.content.DialogInterface;

class ServerErrorClickListener implements DialogInterface.OnClickListener
{

    final ServerErrorAlert owner;

    ServerErrorClickListener(ServerErrorAlert serverError)
    {
        super();
        owner = serverError;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        owner.owner.activity.finish();
    }
}
