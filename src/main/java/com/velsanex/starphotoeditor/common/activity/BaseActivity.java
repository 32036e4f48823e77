package com.velsanex.starphotoeditor.common.activity;

import android.app.Activity;

import com.velsanex.starphotoeditor.common.util.GoogleAnalyticsUtil;

/**
 * Base of the plain activities; reports each screen's start and stop to analytics.
 */
public class BaseActivity extends Activity {

	@Override
	protected void onStart() {
		super.onStart();
		// Each start is paired with a stop in onStop, so a screen is reported only while it is
		// visible.
		GoogleAnalyticsUtil.activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		GoogleAnalyticsUtil.activityStop(this);
	}
}
