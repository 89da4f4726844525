package com.obvono.cakefactory.main;

class RandomVisitListener implements SocialEventListener
{

    final LoginTask owner;

    RandomVisitListener(LoginTask login)
    {
        super();
        owner = login;
    }

    @Override
    public void onSocialEvent(StatusEvent event)
    {
        // Starts FriendSyncTask with the event value as its only parameter.
        String data = event.getValue();
        new FriendSyncTask(owner.activity).execute(new String[] {
                data
        });
    }
}
