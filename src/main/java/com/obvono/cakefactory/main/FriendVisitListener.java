/*
 * Passes the friend-visit event's value as the single argument of a new VisitFriendTask on the
 * login task's activity.
 */
package com.obvono.cakefactory.main;

class FriendVisitListener implements FriendVisitCallback
{

    final LoginTask owner;

    FriendVisitListener(LoginTask login)
    {
        super();
        owner = login;
    }

    @Override
    public void onFriendVisit(FriendVisitEvent event)
    {
        String data = event.getValue();
        new VisitFriendTask(owner.activity).execute(new String[] {
                data
        });
    }
}
