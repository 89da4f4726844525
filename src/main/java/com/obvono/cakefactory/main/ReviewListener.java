package com.obvono.cakefactory.main;

class ReviewListener implements SocialEventListener
{

    final LoginTask owner;

    ReviewListener(LoginTask login)
    {
        super();
        owner = login;
    }

    @Override
    public void onSocialEvent(StatusEvent event)
    {
        String data = event.getValue();
        new UnzipTask(owner.activity).execute(new String[] {
                data
        });
    }
}
