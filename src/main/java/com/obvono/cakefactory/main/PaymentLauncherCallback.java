package com.obvono.cakefactory.main;

class PaymentLauncherCallback implements PaymentLauncher{
	final ServerRequestTask task;
	
	PaymentLauncherCallback(ServerRequestTask task){
		this.task = task;
	}
	
	public void onPayment(PaymentTask payTask) {
		CakeFactoryMK.purchaseStarted = true;
		if(CakeFactoryMK.isPresent){
			task.activity.purchaseManager.purchase(Integer.toString(payTask.getId()), CakeFactoryMK.isPresent, CakeFactoryMK.presentTargetId);
		}
		else{
			task.activity.purchaseManager.purchase(Integer.toString(payTask.getId()), CakeFactoryMK.isPresent, 0);
		}			
	}
}
