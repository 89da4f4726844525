package com.obvono.cakefactory.main;

import android.app.ProgressDialog;

class ProgressUpdater
        implements Runnable {
    final ProgressListener owner;

    ProgressUpdater(final ProgressListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // When isLoadingShown is set, shows a loading dialog that cannot be cancelled, in place of
        // one already shown. Otherwise dismisses the current dialog and sets the field to null, so
        // later checks see no dialog.
        if (CakeFactoryMK.isLoadingShown) {
            if (CakeFactoryMK.progressDialog != null) CakeFactoryMK.progressDialog.dismiss();
            CakeFactoryMK.progressDialog = null;
            CakeFactoryMK.progressDialog = new ProgressDialog(this.owner.owner.activity);
            CakeFactoryMK.progressDialog.setMessage("Loading...");
            CakeFactoryMK.progressDialog.show();
            CakeFactoryMK.progressDialog.setCancelable(false);
            CakeFactoryMK.progressDialog.setOnCancelListener(new ProgressCancelListener2(this));
        }
        else if (CakeFactoryMK.progressDialog != null && CakeFactoryMK.progressDialog.isShowing()) {
            CakeFactoryMK.progressDialog.dismiss();
            CakeFactoryMK.progressDialog = null;
        }
    }
}
