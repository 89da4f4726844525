/*
 * Adapts a ResultHandler to ResultReceiver for a GzBaseActivitySKT: each received result code and
 * data string go straight to the handler, and the code is debug-logged afterwards.
 */
package com.obvono.lib.controls;

import com.obvono.lib.handler.ResultHandler;
import com.obvono.lib.receiver.ResultReceiver;
import com.obvono.lib.utils.CommonUtils;

class SktActivityResultForwarder implements ResultReceiver {

	final GzBaseActivitySKT skt;
	private final ResultHandler resultHandler;

	SktActivityResultForwarder(GzBaseActivitySKT skt, ResultHandler resultHandler) {
		this.skt = skt;
		this.resultHandler = resultHandler;
    }

	@Override
	public void receiveResult(int result, String data) {
		 resultHandler.handleResult(result, data);
		 CommonUtils.logDebug("receiveResult", "receiveReult : " +  result);
	}
}
