/*
 * Starts an InviteFriendTask with the fixed label "InviteFriend" and the event value, turned into
 * a string, as its two arguments.
 */
package com.obvono.cakefactory.main;

class InviteFriendListener implements InviteCallback
{

    final LoginTask owner;

    InviteFriendListener(LoginTask login)
    {
        super();
        owner = login;
    }

    @Override
    public void onInvite(InviteEvent event)
    {
        String data = (new StringBuilder(String.valueOf(event.getValue()))).toString();
        new InviteFriendTask(owner.activity).execute(new String[] {
                "InviteFriend", data
        });
    }
}
