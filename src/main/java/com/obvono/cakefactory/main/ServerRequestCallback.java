package com.obvono.cakefactory.main;

class ServerRequestCallback implements SocialEventListener {
	final ServerRequestTask task;
	
	ServerRequestCallback(ServerRequestTask task){
		this.task = task;
	}

	public void onSocialEvent(StatusEvent evt) {			
		String purchaseId = evt.getValue();	
		if(CakeFactoryMK.isPresent){
			new ServerRequestTask(task.activity).execute(purchaseId, "present");//present
		}
		else{
			new ServerRequestTask(task.activity).execute(purchaseId, "payment");//payment
		}
	}
}
