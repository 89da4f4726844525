/*
 * Binder that keeps a reference to its AlarmHeartTimeService; onTransact hands every call to
 * Binder's default handling unchanged.
 */
package com.obvono.cakefactory.main;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

class HeartTimeBinder extends Binder {
	final AlarmHeartTimeService service;

	HeartTimeBinder(AlarmHeartTimeService service) {
		this.service = service;
	}

	@Override
	protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		return super.onTransact(code, data, reply, flags);
	}
}
