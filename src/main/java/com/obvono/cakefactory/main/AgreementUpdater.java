/*
 * Shows or hides the agreement panel on the UI thread according to
 * CakeFactoryMK.isAgreementRequired, reaching the activity through the listener and its LoginTask.
 */
package com.obvono.cakefactory.main;

import android.view.View;

class AgreementUpdater implements Runnable
{

    final AgreementListener owner;

    AgreementUpdater(AgreementListener agreementListener)
    {
        super();
        owner = agreementListener;
    }

    @Override
    public void run()
    {
        if (CakeFactoryMK.isAgreementRequired) {
            // For Korean, the text joins both the agreement and the privacy strings under Korean
            // section headings; any other language gets only the English agreement string.
            if (BillingManager.language.equals("ko")) {
                String agreement = owner.owner.activity.getResources().getString(R.string.agreement);
                String privacy = owner.owner.activity.getResources().getString(R.string.privacy);
                String message = "게임 이용약관\n\n" + agreement + "\n\n\n개인정보 제공 동의약관\n\n" +privacy;
                owner.owner.activity.agreementText.setText(message);
            } else {
                owner.owner.activity.agreementText.setText(R.string.agreement_en);

            }

            owner.owner.activity.agreementView.setVisibility(View.VISIBLE);
        } else {
            owner.owner.activity.agreementView.setVisibility(View.GONE);
        }
    }
}
