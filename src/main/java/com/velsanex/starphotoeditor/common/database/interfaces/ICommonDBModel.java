package com.velsanex.starphotoeditor.common.database.interfaces;

import com.velsanex.starphotoeditor.common.database.common.CommonCursor;

/**
 * Callback contracts for database work; CommonDBModelBase delivers these on the thread that owns
 * its Handler.
 */
public interface ICommonDBModel {
	public static interface OnDBSelectionListener {
		public void onFailure(Exception e);
		
		/**
		 * SELECT 문에 대한 결과 리스너
		 * @param c Cursor객체 (CRUD 테이블 클래스에서 캐스팅을 통해 사용)
		 */
		public void onDBSelection(CommonCursor c);
	}
	
	public static interface OnDBExecutionListener {
		public void onFailure(Exception e);
		
		/**
		 * INSERT / UPDATE / DELETE / CREATE / DROP TABLE 등에 대한 결과 리스너
		 * @param id INSERT 문의 경우, 추가된 열의 아이디값
		 */
		public void onDBExecution(long id);
	}
}
