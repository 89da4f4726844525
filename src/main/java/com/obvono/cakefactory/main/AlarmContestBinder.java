/*
 * Binder returned for AlarmContestTimeService that keeps a reference to that service. Every
 * transaction goes straight to the default Binder handling, so it defines no transaction codes of
 * its own.
 */
package com.obvono.cakefactory.main;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

class AlarmContestBinder extends Binder
{
	//// Alarm service instance.
	final AlarmContestTimeService service;

	//// Constructor.
	AlarmContestBinder(AlarmContestTimeService service)
	{
		this.service = service;
	}
	
	@Override
	protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
	{
		return super.onTransact(code, data, reply, flags);
	}

}
