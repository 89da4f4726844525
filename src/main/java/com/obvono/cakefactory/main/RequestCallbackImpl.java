package com.obvono.cakefactory.main;

class RequestCallbackImpl implements SocialEventListener {
	final CakeFactoryMK mainActivity;

	RequestCallbackImpl( CakeFactoryMK mainActivity ) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void onSocialEvent( StatusEvent se ) {
		InviteFriendTask2 checkInviteTask2 = new InviteFriendTask2(mainActivity);
		checkInviteTask2.execute( se.getValue() );
	}
}
