/*
 * A callback that takes a result code and its text. GzBaseActivity passes purchase results to it.
 */
package com.obvono.lib.receiver;

public interface ResultReceiver {
	void receiveResult(int result, String data);
}
