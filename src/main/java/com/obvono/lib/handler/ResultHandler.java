package com.obvono.lib.handler;

// The app's receiver of a purchase result: 256 paid, 257 cancelled, 258 error.
public interface ResultHandler {
	void handleResult(int result, String data);
}
