package com.obvono.cakefactory.main;

/**
 * Sends the invite code that a launch link carried, the way InviteFriendTask sends an invite.
 */
class InviteFriendTask2 extends InviteFriendTask{
	InviteFriendTask2(CakeFactoryMK activity){
		super(activity);
	}

	@Override
	protected String sendInvite(String... params){
		return super.sendInvite("InviteCode", params[0]);
	}
}
