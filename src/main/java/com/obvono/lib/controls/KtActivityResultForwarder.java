/*
 * Adapts a ResultHandler to ResultReceiver for a GzBaseActivityKT: each received result code and
 * data string go straight to the handler, then the code is debug-logged.
 */
package com.obvono.lib.controls;

import com.obvono.lib.handler.ResultHandler;
import com.obvono.lib.receiver.ResultReceiver;
import com.obvono.lib.utils.CommonUtils;

class KtActivityResultForwarder implements ResultReceiver {

	final GzBaseActivityKT kt;
	private final ResultHandler resultHandler;

	KtActivityResultForwarder(GzBaseActivityKT kt, ResultHandler resultHandler) {
		this.kt = kt;
		this.resultHandler = resultHandler;
    }

	@Override
	public void receiveResult(int result, String data) {
		 resultHandler.handleResult(result, data);
		 CommonUtils.logDebug("receiveResult", "receiveReult : " +  result);
	}
}
