/*
 * Implements ResultReceiver for a GzBaseActivity by handing each received result code and data
 * string unchanged to the wrapped ResultHandler, then writing the code to the debug log.
 */
package com.obvono.lib.controls;

import com.obvono.lib.handler.ResultHandler;
import com.obvono.lib.receiver.ResultReceiver;
import com.obvono.lib.utils.CommonUtils;

class BaseActivityResultReceiver implements ResultReceiver {

	final GzBaseActivity activity;
	private final ResultHandler resultHandler;

	BaseActivityResultReceiver(GzBaseActivity activity, ResultHandler resultHandler) {
		this.activity = activity;
		this.resultHandler = resultHandler;
    }

	@Override
	public void receiveResult(int result, String data) {
		 resultHandler.handleResult(result, data);
		 CommonUtils.logDebug("receiveResult", "receiveReult : " +  result);
	}
}
