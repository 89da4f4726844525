/*
 * Marks purchaseStarted, then requests the payment task's id through the activity's
 * purchaseManager. For a present it passes presentTargetId as the last argument, otherwise 0.
 */
package com.obvono.cakefactory.main;

class PaymentLauncherCallback implements PaymentLauncher{
	final LoginTask task;
	
	PaymentLauncherCallback(LoginTask task){
		this.task = task;
	}
	
	public void onPayment(PaymentTask payTask) {
		CakeFactoryMK.purchaseStarted = true;
		if(CakeFactoryMK.isPresent){
			task.activity.purchaseManager.requestItem(Integer.toString(payTask.getId()), CakeFactoryMK.isPresent, CakeFactoryMK.presentTargetId);
		}
		else{
			task.activity.purchaseManager.requestItem(Integer.toString(payTask.getId()), CakeFactoryMK.isPresent, 0);
		}			
	}
}
