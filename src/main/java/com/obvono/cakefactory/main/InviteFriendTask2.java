package com.obvono.cakefactory.main;

/**
 * Sends the invite code that a launch link carried, the way InviteFriendTask sends an invite.
 */
class InviteFriendTask2 extends InviteFriendTask{
	InviteFriendTask2(CakeFactoryMK activity){
		super(activity);
	}

	// Started with the code as its one value.
	@Override
	protected Object doInBackground(Object... params){
		return sendInvite("InviteCode", (String) params[0]);
	}
}
