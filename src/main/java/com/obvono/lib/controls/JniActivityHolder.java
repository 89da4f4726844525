/*
 * Keeps a GzBaseJNIActivity reference behind the empty JniActivityMarker interface and adds no
 * behavior of its own.
 */
package com.obvono.lib.controls;

class JniActivityHolder implements JniActivityMarker {
	
	final GzBaseJNIActivity activity;
	
	JniActivityHolder(final GzBaseJNIActivity activity) {
		this.activity = activity;
	}
}
