/*
 * Passes the event's value as the only argument of a new LoadSocialDataTask on the login task's
 * activity.
 */
package com.obvono.cakefactory.main;

class NoticeListener implements SocialEventListener
{

    final LoginTask owner;

    NoticeListener(LoginTask login)
    {
        super();
        owner = login;
    }

    @Override
    public void onSocialEvent(StatusEvent event)
    {
        String data = event.getValue();
        new LoadSocialDataTask(owner.activity).execute(new String[] {
                data
        });
    }
}
