/*
 * Android Handler that dispatches the IHttpProcess Message.what codes to callbacks on its Looper's
 * thread; the lifecycle hooks default to no-ops, leaving onSuccess and onFailure to subclasses. A
 * completed message goes to onCompleted first, then, if a parser was given, is mapped to a model
 * for onSuccess.
 */
package com.renvenix.cms.server.network.handler;

import android.os.Handler;
import android.os.Message;

import com.renvenix.cms.server.network.model.HttpResponseData;

import org.json.JSONObject;

public abstract class HttpRespParseHandler extends Handler implements IHttpProcess {
	private RespDataParser mParser = null;

	public HttpRespParseHandler() {
		super();
	}

	public HttpRespParseHandler(RespDataParser parser) {
		super();
		this.mParser = parser;
	}

	public HttpRespParseHandler(Class<?> respModelClass) {
		this(new RespDataParser(respModelClass));
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onProcessing(int percent) {

	}

	@Override
	public void onCompleted(JSONObject responseData) {
	}

	@Override
	public void onCancelled() {
	}

	@Override
	public final void handleMessage(Message msg) {

		HttpResponseData model = null;
		switch (msg.what) {
		case START_STATUS:
			onStart();
			break;

		case REQUESTING_STATUS:
			onProcessing(msg.arg1);
			break;

		case COMPLETED_STATUS:
			onCompleted((JSONObject) msg.obj);
			// Without a parser only onCompleted runs; an exception from parsing or from onSuccess
			// itself goes to onFailure.
			try {
				if (mParser != null) {
					model = mParser
							.parsingAsModel((JSONObject) msg.obj);
					onSuccess(model);
				}
			} catch (Exception e) {
				onFailure(e);
			}
			break;

		case FAILURE_STATUS:
			onFailure((Exception) msg.obj);
			break;

		case CANCELLED_STATUS:
			onCancelled();
			break;

		// SUCCESS_STATUS has no case of its own and lands here.
		default:
			super.handleMessage(msg);
			break;
		}
	}
}
