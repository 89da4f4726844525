package com.obvono.lib.controls;

// A base activity for a game whose engine is native.
public class GzBaseJNIActivity extends GzBaseActivity {

	final JniActivityMarker jniHolder = new JniActivityHolder(this);
}
