/*
 * OK handler for NumberErrorAlert; it only dismisses the dialog, unlike the already-number case,
 * which also finishes the activity.
 */
package com.obvono.cakefactory.main;

import android.content.DialogInterface;

class NumberErrorClickListener implements DialogInterface.OnClickListener
{

    final NumberErrorAlert owner;

    NumberErrorClickListener(NumberErrorAlert numberError)
    {
        super();
        owner = numberError;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
