/*
 * Splits the event value on "::" into six fields and starts a SocialActionTask with them.
 */
package com.obvono.cakefactory.main;

class PurchaseListener implements SocialEventListener
{

    final LoginTask owner;

    PurchaseListener(LoginTask login)
    {
        super();
        owner = login;
    }

    @Override
    public void onSocialEvent( StatusEvent event) {

        String data = event.getValue();

        // The limit of 6 leaves any later "::" inside the sixth field; a value with fewer than six
        // fields throws when token[5] is read.
        String[] token = data.split("::", 6);

        String args[] = new String[6];
        args[0] = token[0];
        args[1] = token[1];
        args[2] = token[2];
        args[3] = token[3];
        args[4] = token[4];
        args[5] = token[5];

        new SocialActionTask(owner.activity).execute(args);
    }
}
