package com.velsanex.starphotoeditor;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.velsanex.starphotoeditor.common.activity.BaseActivity;
import com.velsanex.starphotoeditor.main.activity.MainActivity;

/**
 * Launcher: shows the splash, then starts the home screen. It stays at the bottom of the task, so
 * CommonUtil.finishApp (which brings it back with CLEAR_TOP) and a return after home has finished
 * both close the app.
 */
public class StartActivity extends BaseActivity {
	/**
	 * Splash time in milliseconds before the home screen opens.
	 */
	private static final long SPLASH_DELAY = 1500L;

	private final Handler handler = new Handler();
	private boolean isMainStarted = false;

	private final Runnable startMain = new Runnable() {
		@Override
		public void run() {
			// Set before the start, so onResume on return finishes this screen instead of showing
			// the splash again.
			isMainStarted = true;
			startActivity(new Intent(StartActivity.this, MainActivity.class));
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.intro_activity);
		handler.postDelayed(startMain, SPLASH_DELAY);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A new intent here comes from CommonUtil.finishApp's CLEAR_TOP, so it closes the app.
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isMainStarted) {
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		// Stops the pending start, so home does not open after the user has left the splash.
		handler.removeCallbacks(startMain);
		super.onBackPressed();
	}
}
