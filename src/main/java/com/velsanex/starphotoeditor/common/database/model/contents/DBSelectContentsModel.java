/*
 * Selection request carrying one contents id; the base class delivers the resulting CommonCursor,
 * or the failure, to the selection listener.
 */
package com.velsanex.starphotoeditor.common.database.model.contents;

import com.velsanex.starphotoeditor.common.database.interfaces.ICommonDBModel;
import com.velsanex.starphotoeditor.common.database.model.CommonDBModelBase;

public class DBSelectContentsModel extends CommonDBModelBase {
	
	/**
	 * Null until setContentsContentsId is called.
	 */
	private String contentsId = null;
	
	public DBSelectContentsModel(ICommonDBModel.OnDBSelectionListener onSelectListener) {
		super(onSelectListener);
	}

	public String getContentsId() {
		return contentsId;
	}

	public void setContentsId(String contentsId) {
		this.contentsId = contentsId;
	}

}
