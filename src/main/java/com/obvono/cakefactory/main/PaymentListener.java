package com.obvono.cakefactory.main;

class PaymentListener implements PaymentCallback
{

    final LoginTask owner;

    PaymentListener(LoginTask login)
    {
        super();
        owner = login;
    }

    @Override
    public void onPayment(SocialDataEvent event)
    {
        // The five event values go to CashHistoryTask in order as args[0] to args[4]. Keep the order
        // if either side changes.
        String args[] = new String[5];
        args[0] = event.getFirst();
        args[1] = event.getSecond();
        args[2] = event.getThird();
        args[3] = event.getFourth();
        args[4] = event.getFifth();
        new CashHistoryTask(owner.activity).execute(args);
    }
}
