/*
 * Application subclass that sets up logging when the class loads, keeps a static reference to
 * itself, and starts the DatabaseManager singleton in onCreate and stops it in onTerminate.
 */
package com.velsanex.starphotoeditor.common.global;

import android.app.Application;

import com.velsanex.starphotoeditor.common.database.DatabaseManager;
import com.velsanex.starphotoeditor.common.log.Logger;

import dravonia.yatoyato.stacklog.StackLog;
import dravonia.yatoyato.stacklog.logger.AndroidLog;

public class GlobalApplication extends Application {
	
	private static GlobalApplication instance = null;

	static {
		// Runs once at class load, before onCreate, so log output is configured before any
		// component starts.
		StackLog.setLogtag("prompt");
		StackLog.setCurrentLog(Logger.isDebug() ? new AndroidLog() : new Logger.HiddenStackLog());
	};
	
	public static GlobalApplication getInstance() {
		return instance;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		// getInstance returns null until this line has run.
		instance = this;
		
		DatabaseManager.getSingleton().startManager(this);
	}
	
	@Override
	public void onTerminate() {
		super.onTerminate();
		
		DatabaseManager.getSingleton().stopManager();
	}
}
