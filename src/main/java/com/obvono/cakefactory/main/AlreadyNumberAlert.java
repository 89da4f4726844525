package com.obvono.cakefactory.main;

import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Main-thread warning for result "2" from NumberCodeListener. Unlike the other number alerts, its
 * OK button also finishes the activity.
 */
class AlreadyNumberAlert implements Runnable
{

    final NumberCodeListener owner;

    AlreadyNumberAlert(NumberCodeListener numberCode)
    {
        super();
        owner = numberCode;
    }

    @Override
    public void run()
    {
        AlertDialog.Builder compareDialog = new AlertDialog.Builder(owner.owner.activity);
        DialogInterface.OnClickListener clickListener = new AlreadyNumberClickListener(this);
        compareDialog.setPositiveButton(R.string.dialog_ok, clickListener);
        compareDialog.setTitle(R.string.dialog_warning);
        compareDialog.setMessage(R.string.dialog_alreay_number);
        compareDialog.show();
    }
}
