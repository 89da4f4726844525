/*
 * Shows or hides the popup container on the UI thread from the recorded state.
 */
package com.obvono.cakefactory.main;

import android.view.View;

class PopupStateUpdater implements Runnable
{

    final PopupStateListener owner;

    PopupStateUpdater(PopupStateListener popupStateListener)
    {
        super();
        owner = popupStateListener;
    }

    @Override
    public void run()
    {
        if (CakeFactoryMK.isPopupShown) {
            boolean extraPadding = CakeFactoryMK.popupType.equals("collectionView");
            // Widths of 700 or more get larger left and bottom padding. Width 720 with
            // "collectionView" gives left 280 and bottom 530; width 480 with another type gives
            // left 70 and bottom 370.
            if (CakeFactoryMK.screenWidth >= 700) {
                CakeFactoryMK.popupLayout.setPadding((extraPadding?280:100),0,0,530);
            } else {
                CakeFactoryMK.popupLayout.setPadding((extraPadding?200:70),0,0,370);
            }
            CakeFactoryMK.popupContainer.setVisibility(View.VISIBLE);
        } else {
            CakeFactoryMK.popupContainer.setVisibility(View.GONE);
        }
    }
}
