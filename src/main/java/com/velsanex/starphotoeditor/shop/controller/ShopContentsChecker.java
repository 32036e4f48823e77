package com.velsanex.starphotoeditor.shop.controller;

import com.velsanex.starphotoeditor.common.database.interfaces.OnDBResultListner;
import com.velsanex.starphotoeditor.contents.ContentsManager;
import com.velsanex.starphotoeditor.contents.model.ContentsModel;

import dravonia.yatoyato.stacklog.StackLog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ShopContentsChecker {
	private static final String TAG = ShopContentsChecker.class.getSimpleName();
	/**
	 * No-op listener so onCheckCompleted can call through without a null check until a real
	 * listener is set.
	 */
	private static final OnCheckCompletedListener NULL_ON_CHECK_COMPLETED_LISTENER = new OnCheckCompletedListener() {
		@Override
		public void onCheckCompleted(String contentId, boolean isHaveContent) {
		}
	};
	
	private OnCheckCompletedListener onCheckCompletedListener;
	private int completedCount;
	/**
	 * A null value marks a requested content that has not been checked yet; true or false is the
	 * checked result.
	 */
	private Map<String, Boolean> contentMap;
	
	public ShopContentsChecker() {
		initialize();
	}
	
	private void initialize() {
		this.completedCount = 0;
		this.contentMap = new HashMap<String, Boolean>();
		
		this.onCheckCompletedListener = NULL_ON_CHECK_COMPLETED_LISTENER;
	}

	protected void onCheckCompleted(String contentId, boolean isHaveContent) {
		processContentChecking(contentId, isHaveContent);
		this.onCheckCompletedListener.onCheckCompleted(contentId, isHaveContent);
	}
	
	/**
	 * Synchronized, like every other use of contentMap and completedCount, because query and
	 * insert callbacks may arrive on other threads. The null test
	 * counts each id only on its first result, so a repeated result leaves completedCount
	 * unchanged.
	 */
	private synchronized void processContentChecking(String contentId, boolean isHaveContent) {
		// 해당 컨텐츠를 처음으로 체크하였을 시에만 카운트 +1증가
		if (this.contentMap.get(contentId) == null) {
			this.completedCount++;
		}

		// 조회한 컨텐츠 정보를 컨텐츠맵에 업데이트
		this.contentMap.put(contentId, isHaveContent);
	}
	
	public void requestContentChecking(String... contentIds) {
		for (String contentId : contentIds) {
			synchronized (this) {
				if (!this.contentMap.containsKey(contentId)) {
					// Registers the id as pending so isCompleted waits for its result; an id
					// requested again keeps its earlier value and is not counted twice.
					this.contentMap.put(contentId, null);
				}
			}

			// 컨텐츠 있는 지 DB 쿼리
			ContentsManager.getInstance().getContentsDBSelectByContentsId(contentId,
					new OnContentQueryListener(contentId));
		}
	}

	public void requestContentInsertion(String contentId, File zipFile) {
		// Adds the id only when it is new, so a content that is already checked keeps its earlier
		// result until the insert finishes.
		synchronized (this) {
			if (!this.contentMap.containsKey(contentId)) {
				this.contentMap.put(contentId, null);
			}
		}

		// 컨텐츠 DB 에 추가 요청
		ContentsManager.getInstance().readContentsForInsert(
				new StringBuilder()
						.append(zipFile.getParent())
						.append(File.separator)
						.toString(), zipFile.getName(),
				new OnContentInsertListener(contentId));
	}
	
	/**
	 * 데이터 리셋하기 메소드
	 */
	public synchronized void clear() {
		this.completedCount = 0;
		this.contentMap.clear();
	}
	
	/**
	 * 컨텐츠 체크가 전부 완료되었는지 판단하는 메소드
	 */
	public synchronized boolean isCompleted() {
		// 체크 완료된 컨텐츠 개수와 요청된 컨텐츠 개수가 일치한 지 검사
		return completedCount == contentMap.size() && contentMap.size() != 0;
	}

	/**
	 * 컨텐츠 여부를 판단하는 메소드 
	 * @param contentId 확인할 컨텐츠 아이디
	 */
	public synchronized boolean hasContent(String contentId) {
		// Throws NullPointerException for an unknown id or one whose check has not finished yet.
		return contentMap.get(contentId).booleanValue();
	}
	
	/**
	 * 컨텐츠 체크 시 전달된 콘텐츠 아이디 개수 리턴
	 */
	public synchronized int getRequestContentCount() {
		return contentMap.size();
	}
	
	/**
	 * 콘텐츠 체크 완료 이후 응답을 전달받는 리스너 세팅하는 메소드
	 */
	public void setOnCheckCompletedListener(OnCheckCompletedListener listener) {
		this.onCheckCompletedListener = listener;
	}
		
	private class OnContentQueryListener implements OnDBResultListner {
		private final String TAG = ShopContentsChecker.TAG + "." + OnContentQueryListener.class.getSimpleName();
		private String contentId;
		
		public OnContentQueryListener(String contentId) {
			this.contentId = contentId;
		}
		
		@Override
		public void onSuccess(ArrayList<?> resultList) {
			boolean isHaveContent = resultList != null && resultList.size() > 0;
			onCheckCompleted(this.contentId, isHaveContent);
			
			StackLog.d(TAG, String.format("onSuccess: productId: %s, is have content: %s", this.contentId, isHaveContent));
		}
		
		@Override
		public void onFail(Exception e) {
			onCheckCompleted(this.contentId, false);
			StackLog.e(TAG, e);
		}
	}
	
	private class OnContentInsertListener implements ContentsManager.IContentsResult {
		private final String TAG = ShopContentsChecker.TAG + "." + OnContentInsertListener.class.getSimpleName();
		private String contentId;
		
		public OnContentInsertListener(String contentId) {
			this.contentId = contentId;
		}

		@Override
		public void onSuccess(ContentsModel model) {
			// 추가된 컨텐츠의 아이디 체크
			boolean isHaveContent = this.contentId.equals(model.getContentsId());

			// 새로운 컨텐츠 아이디 정보를 처리하는 메서드 호출
			onCheckCompleted(this.contentId, isHaveContent);

			// 반환된 컨텐츠 아이디가 요청된 컨텐츠 아이디와 일치하지 않았을 때 예외처리
			if (!isHaveContent) {
				StackLog.w(TAG, "onSuccess: source content id do not equals target content id, " +
						String.format("source content id: %s, target content id: %s", this.contentId, model.getContentsId()));
			} else {
				StackLog.d(TAG, "onSuccess: content Id: " + model.getContentsId());
			}
		}

		@Override
		public void onFail(Exception e) {
			onCheckCompleted(this.contentId, false);
			StackLog.e(TAG, e);
		}
	}
	
	public interface OnCheckCompletedListener {
		public void onCheckCompleted(String contentId, boolean isHaveContent);
	}
}
