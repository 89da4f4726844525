/*
 * Starts a SyncDataTask with the event value and the fixed tag "syncServer" as its two arguments.
 */
package com.obvono.cakefactory.main;

class SyncServerListener implements SyncCallback
{

    final LoginTask owner;

    SyncServerListener(LoginTask login)
    {
        super();
        owner = login;
    }

    @Override
    public void onSync(SyncEvent event)
    {
        String data = event.getValue();
        new SyncDataTask(owner.activity).execute(new String[] {
                data, "syncServer"
        });
    }
}
