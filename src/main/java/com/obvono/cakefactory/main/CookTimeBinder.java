/*
 * A Binder for AlarmCookTimeService that keeps a reference to its service and passes every
 * transaction straight to Binder's default handling.
 */
package com.obvono.cakefactory.main;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

class CookTimeBinder extends Binder { 
	final AlarmCookTimeService service;
	
	CookTimeBinder(AlarmCookTimeService service){
		this.service = service;
	}

	@Override 
	protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) 
		throws RemoteException { 
		return super.onTransact(code, data, reply, flags); 
	} 	
}
