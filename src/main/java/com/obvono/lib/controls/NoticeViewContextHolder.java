/*
 * Pairs a GzNoticeView instance with a Context; the notice view is fixed at construction, while
 * the context field stays reassignable.
 */
package com.obvono.lib.controls;

import android.content.Context;

public class NoticeViewContextHolder {
	
	final GzNoticeView noticeView;
	Context  context;
	
	NoticeViewContextHolder(final GzNoticeView noticeView, Context  context) {
		this.noticeView = noticeView;
		this.context = context;
	}


}
