/*
 * On a load-data event, closes the shared progress dialog if it is showing, then starts an
 * ActivityHolder task with "nothing" and "loadData".
 */
package com.obvono.cakefactory.main;

class LoadDataListener implements LoadDataCallback
{

    final LoginTask owner;

    LoadDataListener(LoginTask login)
    {
        super();
        owner = login;
    }

    @Override
    public void onLoadData(LoadDataEvent event)
    {
        if(CakeFactoryMK.progressDialog != null && CakeFactoryMK.progressDialog.isShowing())
        {
            CakeFactoryMK.progressDialog.dismiss();
            // The field is cleared so that later checks treat no dialog as shown.
            CakeFactoryMK.progressDialog = null;
        }
        new ActivityHolder(owner.activity).execute(new String[] {
                "nothing", "loadData"
        });
    }
}
