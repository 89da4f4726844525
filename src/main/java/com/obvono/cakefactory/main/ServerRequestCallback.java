/*
 * Turns a social event into a new LoginTask for the same activity. The event value is passed as
 * the purchase id, together with "present" or "payment" according to CakeFactoryMK.isPresent.
 */
package com.obvono.cakefactory.main;

class ServerRequestCallback implements SocialEventListener {
	final LoginTask task;
	
	ServerRequestCallback(LoginTask task){
		this.task = task;
	}

	public void onSocialEvent(StatusEvent evt) {			
		String purchaseId = evt.getValue();	
		if(CakeFactoryMK.isPresent){
			new LoginTask(task.activity).execute(new String[] { purchaseId, "present" });//present
		}
		else{
			new LoginTask(task.activity).execute(new String[] { purchaseId, "payment" });//payment
		}
	}
}
