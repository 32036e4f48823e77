/*
 * Execution request carrying one int idx for a delete; its result or failure reaches the execution
 * listener through the base class handler.
 */
package com.velsanex.starphotoeditor.common.database.model.contents;

import com.velsanex.starphotoeditor.common.database.interfaces.ICommonDBModel;
import com.velsanex.starphotoeditor.common.database.model.CommonDBModelBase;

public class DBDeleteContentsModel extends CommonDBModelBase {

	/**
	 * Stays -1 until setIdx is called.
	 */
	int idx = -1;

	public DBDeleteContentsModel(ICommonDBModel.OnDBExecutionListener onExecuteListener) {
		super(onExecuteListener);
	}

	public int getIdx() {
		return idx;
	}

	public void setIdx(int idx) {
		this.idx = idx;
	}
}
