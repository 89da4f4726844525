/*
 * Cancel listener that ProgressUpdater attaches; onCancel does nothing, and ProgressUpdater also
 * makes that dialog non-cancelable.
 */
package com.obvono.cakefactory.main;

import android.content.DialogInterface;

class ProgressCancelListener2
        implements DialogInterface.OnCancelListener {
    ProgressCancelListener2(ProgressUpdater progressUpdater)
    {
        super();
        owner = progressUpdater;
    }
    final ProgressUpdater owner;

    @Override
    public void onCancel(DialogInterface dialogInterface) {

    }
}
