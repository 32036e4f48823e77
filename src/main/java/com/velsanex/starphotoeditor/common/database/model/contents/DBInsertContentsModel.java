/*
 * Execution request carrying the ContentsModel to insert; the base class posts the outcome to the
 * execution listener, whose id argument is documented as the inserted row's id.
 */
package com.velsanex.starphotoeditor.common.database.model.contents;

import com.velsanex.starphotoeditor.common.database.interfaces.ICommonDBModel;
import com.velsanex.starphotoeditor.common.database.model.CommonDBModelBase;
import com.velsanex.starphotoeditor.contents.model.ContentsModel;

public class DBInsertContentsModel extends CommonDBModelBase {

	/**
	 * Null until setContentsModel is called.
	 */
	private ContentsModel contentsModel = null;

	public DBInsertContentsModel(ICommonDBModel.OnDBExecutionListener onExecuteListener) {
		super(onExecuteListener);
	}

	public ContentsModel getContentsModel() {
		return contentsModel;
	}

	public void setContentsModel(ContentsModel contentsModel) {
		this.contentsModel = contentsModel;
	}
}
