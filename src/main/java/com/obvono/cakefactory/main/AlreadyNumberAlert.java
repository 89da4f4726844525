/*
 * NumberCodeListener posts this runnable for result "2". On the main thread it shows a warning
 * about the number, and AlreadyNumberClickListener both dismisses the dialog and finishes the
 * activity.
 */
package com.obvono.cakefactory.main;

import android.app.AlertDialog;
import android.content.DialogInterface;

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
        AlertDialog.Builder errorAlert = new AlertDialog.Builder(owner.owner.activity);
        DialogInterface.OnClickListener clickListener = new AlreadyNumberClickListener(this);
        errorAlert.setPositiveButton(R.string.dialog_ok, clickListener);
        errorAlert.setTitle(R.string.dialog_warning);
        errorAlert.setMessage(R.string.dialog_alreay_number);
        errorAlert.show();
    }
}
