/*
 * Runs editor save and load work off the thread that owns this handler and reports the outcome
 * back through it. A caller sends JSON_DATA_SAVE or JSON_DATA_LOAD with an EditorLoadModel in obj.
 * handleMessage then starts a worker thread that calls EditorHelper, and the worker posts a result
 * code back to this same handler, so listener callbacks run on the handler's looper thread. Each
 * constructor sets only one listener, so the other stays null until its setter is called, and a
 * result of that kind must not arrive before then.
 */
package com.velsanex.starphotoeditor.editor.handler;

import android.os.Handler;
import android.os.Message;

import com.velsanex.starphotoeditor.editor.helper.EditorHelper;
import com.velsanex.starphotoeditor.editor.interfaces.OnLoadListener;
import com.velsanex.starphotoeditor.editor.interfaces.OnSaveListener;
import com.velsanex.starphotoeditor.editor.model.EditorLoadModel;

public class EditorHandler extends Handler {
	/**
	 * Codes 1 and 2 are requests from callers; codes 3 to 6 are results that only the worker
	 * threads post back.
	 */
	public static final int JSON_DATA_SAVE = 1;
	public static final int JSON_DATA_LOAD = 2;
	public static final int JSON_LOAD_SUCCESS = 3;
	public static final int JSON_LOAD_FAIL = 4;
	public static final int JSON_SAVE_SUCCESS = 5;
	public static final int JSON_SAVE_FAIL = 6;
	
	private OnSaveListener onSaveListener = null;
	private OnLoadListener onLoadListener = null;
	
	public EditorHandler(OnLoadListener onLoadListener) {
		this.onLoadListener = onLoadListener;
	}
	
	public EditorHandler(OnSaveListener onSaveListener) {
		this.onSaveListener = onSaveListener;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case JSON_DATA_SAVE: {
			final EditorLoadModel model = (EditorLoadModel) msg.obj;
			
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					// makeXMLData returns false on any write or close error; on success the model
					// is attached so its title can be reported.
					boolean ret = EditorHelper.makeXMLData(model);
					
					Message msg = Message.obtain();
					
					if(ret) {
						msg.what = JSON_SAVE_SUCCESS;
						msg.obj = model;
					} else {
						msg.what = JSON_SAVE_FAIL;
					}
					sendMessage(msg);
				}
			}).start();
		}
			break;
		case JSON_DATA_LOAD: {
			final EditorLoadModel model = (EditorLoadModel) msg.obj;
			
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					// The parse callbacks fire on this worker thread, so they only build messages
					// and send them back rather than calling the listeners directly.
					EditorHelper.loadImageDataForSAX(model, new EditorHelper.IParsingResult() {
						@Override
						public void onSuccess() {
							Message msg = Message.obtain();
							msg.obj = model;
							msg.what = JSON_LOAD_SUCCESS;
							sendMessage(msg);
						}

						@Override
						public void onFail(Exception e) {
							Message msg = Message.obtain();
							msg.what = JSON_LOAD_FAIL;
							msg.obj = e;
							sendMessage(msg);
						}
					});
				}
			}).start();
		}
			break;
		case JSON_LOAD_SUCCESS: {
			final EditorLoadModel model = (EditorLoadModel) msg.obj;
			onLoadListener.onLoadSuccess(model);
		}
			break;
		case JSON_SAVE_FAIL:
			// The save result message carries no exception, so a fixed one is built here.
			onSaveListener.onSaveFail(new Exception("Error LogCat Detail"));
			break;
		case JSON_LOAD_FAIL:
			Exception e = (Exception) msg.obj;
			onLoadListener.onLoadFail(e);
			break;
		case JSON_SAVE_SUCCESS:
			final EditorLoadModel model = (EditorLoadModel) msg.obj;
			onSaveListener.onSaveSuccess(model.getTitle());
			break;
		}
	}

	public OnSaveListener getOnSaveListener() {
		return onSaveListener;
	}

	public void setOnSaveListener(OnSaveListener onSaveListener) {
		this.onSaveListener = onSaveListener;
	}

	public OnLoadListener getOnLoadListener() {
		return onLoadListener;
	}

	public void setOnLoadListener(OnLoadListener onLoadListener) {
		this.onLoadListener = onLoadListener;
	}
	
}
