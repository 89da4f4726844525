/*
 * NumberCodeListener posts this runnable for result "1". On the main thread it shows a warning
 * with the number-error message, and its OK button only dismisses the dialog, leaving the activity
 * open.
 */
package com.obvono.cakefactory.main;

import android.app.AlertDialog;
import android.content.DialogInterface;

class NumberErrorAlert implements Runnable
{

    final NumberCodeListener owner;

    NumberErrorAlert(NumberCodeListener numberCode)
    {
        super();
        owner = numberCode;
    }

    @Override
    public void run()
    {
        AlertDialog.Builder errorAlert = new AlertDialog.Builder(owner.owner.activity);
        DialogInterface.OnClickListener clickListener = new NumberErrorClickListener(this);
        errorAlert.setPositiveButton(R.string.dialog_ok, clickListener);
        errorAlert.setTitle(R.string.dialog_warning);
        errorAlert.setMessage(R.string.dialog_number_error);
        errorAlert.show();
    }
}
