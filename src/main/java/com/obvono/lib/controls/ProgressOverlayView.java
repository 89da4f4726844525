/*
 * Wraps a content view in a FrameLayout with a full-size, centered progress spinner layered on
 * top. The spinner's container starts hidden and is looked up again by its tag whenever
 * showProgress or hideProgress toggles its visibility.
 */
package com.obvono.lib.controls;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

public class ProgressOverlayView extends FrameLayout {
	
	public ProgressOverlayView(Context context, View contentView) {
		super(context);
		
		this.contentView = contentView;
		
		setProgressView(context);
	}


	/**
	 * Field initializers run right after super(context) and before the constructor body, so this
	 * null never overwrites the assignment made there.
	 */
	private View contentView = null;

	private void setProgressView(Context context) {

		LinearLayout progressLinearLayout = new LinearLayout(context);
		// showProgress and hideProgress find the container only by this tag, so the tag string
		// must match in all three places.
		progressLinearLayout.setTag("GzProgressBar");
		progressLinearLayout.setGravity(Gravity.CENTER);

		progressLinearLayout.setLayoutParams(new FrameLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		
		progressLinearLayout.setVisibility(View.GONE);

		ProgressBar progressBar = new ProgressBar(context);
		progressBar.setLayoutParams(new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		progressLinearLayout.addView(progressBar);

		this.setLayoutParams(new FrameLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		// Adding contentView first and the spinner second draws the spinner above the content.
		this.addView(contentView);
		this.addView(progressLinearLayout);
		
	}

	public void showProgress() {
		findViewWithTag("GzProgressBar").setVisibility(View.VISIBLE);
	}
	
	public void hideProgress() {
		findViewWithTag("GzProgressBar").setVisibility(View.GONE);
	}
}
