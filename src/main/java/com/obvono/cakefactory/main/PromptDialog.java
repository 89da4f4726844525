package com.obvono.cakefactory.main;

/**
 * The dialog BillingManager keeps a reference to; nothing in the game shows one.
 */
class PromptDialog {
}
