/*
 * OK handler for NumberTypeErrorAlert: it only dismisses the dialog, so the activity stays open.
 */
package com.obvono.cakefactory.main;

import android.content.DialogInterface;

class NumberTypeErrorClickListener implements DialogInterface.OnClickListener
{

    final NumberTypeErrorAlert owner;

    NumberTypeErrorClickListener(NumberTypeErrorAlert numberTypeError)
    {
        super();
        owner = numberTypeError;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
