/*
 * Callback for an insert, reporting the new row id or the exception.
 */
package com.velsanex.starphotoeditor.common.database.interfaces;

public interface OnDBInsertResultListner {
	void onSuccess(long rowId);
	void onFail(Exception e);
}
