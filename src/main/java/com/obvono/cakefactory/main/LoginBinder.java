/*
 * Binder held by AlarmLoginService; onTransact passes every call straight to the Binder default,
 * so it adds no transactions of its own.
 */
package com.obvono.cakefactory.main;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

class LoginBinder extends Binder {
	final AlarmLoginService owner;

	LoginBinder(AlarmLoginService owner) {
		this.owner = owner;
	}

	@Override
	protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		return super.onTransact(code, data, reply, flags);
	}
}
