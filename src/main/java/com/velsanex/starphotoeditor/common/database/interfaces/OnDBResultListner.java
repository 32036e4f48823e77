/*
 * Callback for a query, reporting a list of result models or the exception.
 */
package com.velsanex.starphotoeditor.common.database.interfaces;

import java.util.ArrayList;

public interface OnDBResultListner {
	void onSuccess(ArrayList<?> models);
	void onFail(Exception e);
}
