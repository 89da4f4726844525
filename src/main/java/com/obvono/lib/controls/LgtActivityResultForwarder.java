/*
 * Adapts a ResultHandler to ResultReceiver for a GzBaseActivityLGT: each received result code and
 * data string go straight to the handler, and the code is debug-logged afterwards.
 */
package com.obvono.lib.controls;

import com.obvono.lib.handler.ResultHandler;
import com.obvono.lib.receiver.ResultReceiver;
import com.obvono.lib.utils.CommonUtils;

class LgtActivityResultForwarder implements ResultReceiver {

	final GzBaseActivityLGT lgt;
	private final ResultHandler resultHandler;

	LgtActivityResultForwarder(GzBaseActivityLGT lgt, ResultHandler resultHandler) {
		this.lgt = lgt;
		this.resultHandler = resultHandler;
    }

	@Override
	public void receiveResult(int result, String data) {
		 resultHandler.handleResult(result, data);
		 CommonUtils.logDebug("receiveResult", "receiveReult : " +  result);
	}
}
