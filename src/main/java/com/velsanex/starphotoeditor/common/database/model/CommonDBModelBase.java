/*
 * Hands database results back to a listener through an Android Handler: a worker calls onSelected,
 * onExecuted or onFailure, each of which wraps its value in a Message and posts it, and
 * handleMessage casts msg.obj back and calls the listener. Subclasses add their request fields and
 * choose the listener kind through the constructor they call.
 */
package com.velsanex.starphotoeditor.common.database.model;

import android.os.Handler;
import android.os.Message;

import com.velsanex.starphotoeditor.common.database.common.CommonCursor;
import com.velsanex.starphotoeditor.common.database.common.DatabaseConstants;
import com.velsanex.starphotoeditor.common.database.interfaces.ICommonDBModel;
import com.velsanex.starphotoeditor.common.log.Logger;

public class CommonDBModelBase implements ICommonDBModel {
	
	/**
	 * Each constructor sets exactly one of these two, so the other stays null and handleMessage
	 * skips it.
	 */
	ICommonDBModel.OnDBSelectionListener onSelectListener = null; 
	ICommonDBModel.OnDBExecutionListener onExecuteListener = null; 
	
	public CommonDBModelBase(ICommonDBModel.OnDBExecutionListener onExecuteListener) {
		this.onExecuteListener = onExecuteListener;
	}
	
	public CommonDBModelBase(ICommonDBModel.OnDBSelectionListener onSelectListener) {
		this.onSelectListener = onSelectListener;
	}
	
	// message codes: 0 = select result, 1 = execution result, 2 = failure
	Handler handler = new Handler() {
		
		// The no-argument Handler binds to the Looper of the thread that constructs this model, so
		// listener callbacks run on that thread rather than on the caller's, and construction on a
		// thread without a Looper throws.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			switch(msg.what) {
			case DatabaseConstants.DATABASE_SELECTION:
				if(onSelectListener != null)
					onSelectListener.onDBSelection((CommonCursor)msg.obj);
				
				break;
				
			case DatabaseConstants.DATABASE_EXECUTION:
				if(onExecuteListener != null)
					onExecuteListener.onDBExecution((Long)msg.obj);
				
				break;
			
			case DatabaseConstants.DATABASE_FAILURE:
				// The failure is logged once here, then passed to whichever listener this instance
				// holds.
				Logger.e("Database Failure Exception : " + ((Exception)msg.obj).toString());
				
				if(onSelectListener != null)
					onSelectListener.onFailure((Exception)msg.obj);
				
				if(onExecuteListener != null)
					onExecuteListener.onFailure((Exception)msg.obj);
				
				break;
				
			default:
				break;
			}
		}
	};

	/**
	 * Posts the cursor instead of calling the listener directly, so it is delivered only when the
	 * handler's looper processes the message.
	 */
	public void onSelected(CommonCursor c) {
		Message msg = handler.obtainMessage();
		msg.what = DatabaseConstants.DATABASE_SELECTION;
		msg.obj = c;
		handler.sendMessage(msg);
	}
	
	public void onExecuted(long id) {
		Message msg = handler.obtainMessage();
		msg.what = DatabaseConstants.DATABASE_EXECUTION;
		// The long is autoboxed to Long here, which is the type handleMessage casts back to.
		msg.obj = id;
		handler.sendMessage(msg);
	}
	
	public void onFailure(Exception e) {
		Message msg = handler.obtainMessage();
		msg.what = DatabaseConstants.DATABASE_FAILURE;
		msg.obj = e;
		handler.sendMessage(msg);
	}
}
