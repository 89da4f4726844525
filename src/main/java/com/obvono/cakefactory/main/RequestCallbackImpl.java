/*
 * Handles each StatusEvent by running a new InviteFriendTask2 for the main activity, with the
 * event's value as its argument.
 */
package com.obvono.cakefactory.main;

class RequestCallbackImpl implements SocialEventListener {
	final CakeFactoryMK mainActivity;

	RequestCallbackImpl( CakeFactoryMK mainActivity ) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void onSocialEvent( StatusEvent event ) {
		InviteFriendTask2 inviteTask = new InviteFriendTask2(mainActivity);
		inviteTask.execute( event.getValue() );
	}
}
