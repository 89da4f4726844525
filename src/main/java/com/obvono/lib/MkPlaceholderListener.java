/*
 * Holds an InAppActivityMK reference and defines nothing else, because MarkerListener requires no
 * methods.
 */
package com.obvono.lib;

class MkPlaceholderListener implements MarkerListener {
    final InAppActivityMK activity;

    MkPlaceholderListener(InAppActivityMK inAppActivity) {
        this.activity = inAppActivity;
    }
}
