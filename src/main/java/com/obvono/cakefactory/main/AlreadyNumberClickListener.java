/*
 * OK handler for AlreadyNumberAlert: dismisses the dialog, then finishes the activity, reached
 * through the alert, NumberCodeListener and LoginTask owners in turn.
 */
package com.obvono.cakefactory.main;

import android.content.DialogInterface;

class AlreadyNumberClickListener implements DialogInterface.OnClickListener
{

    final AlreadyNumberAlert owner;

    AlreadyNumberClickListener(AlreadyNumberAlert alreadyNumber)
    {
        super();
        owner = alreadyNumber;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        owner.owner.owner.activity.finish();
    }
}
