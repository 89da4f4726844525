/*
 * Implements ResultReceiver for a GzBaseActivityLGT by handing each result code and data string
 * unchanged to the wrapped ResultHandler, then writing the code to the debug log.
 */
package com.obvono.lib.controls;

import com.obvono.lib.handler.ResultHandler;
import com.obvono.lib.receiver.ResultReceiver;
import com.obvono.lib.utils.CommonUtils;

class LgtActivityResultReceiver implements ResultReceiver {

	final GzBaseActivityLGT lgt;
	private final ResultHandler resultHandler;

	LgtActivityResultReceiver(GzBaseActivityLGT lgt, ResultHandler resultHandler) {
		this.lgt = lgt;
		this.resultHandler = resultHandler;
    }

	@Override
	public void receiveResult(int result, String data) {
		 resultHandler.handleResult(result, data);
		 CommonUtils.logDebug("receiveResult", "receiveReult : " +  result);
	}
}
