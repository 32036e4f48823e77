package com.velsanex.starphotoeditor.shop.controller;

import android.widget.AbsListView;

public abstract class PagingController implements AbsListView.OnScrollListener {
	private static final String TAG = PagingController.class.getSimpleName();
	
	// 스크롤바의 스크롤 상태가 변경된 이후의 응답을 ListView 로부터 전달받기 위한 메소드
	@Override
	public void onScrollStateChanged(AbsListView v, int scrollState) {}
	
	// 스크롤이 발생하였을 때의 응답을 ListView 로부터 전달받기 위한 메소드
	@Override
	public void onScroll(AbsListView v, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Fires only when the last item is visible; the isPageRequesting check stops repeated
		// scroll events from asking for the same page more than once.
		if (totalItemCount == firstVisibleItem + visibleItemCount && isPageRemaining() && !isPageRequesting()) {
			// 가장 마지막 아이템에 도달하였을 시 다음 페이지를 불러오는 메소드 실행
			nextPage();
		}
	}

	/**
	 * 필수로 구현해야 할 메서드로 스크롤 시 다음 페이지를 불러오는 메소드
	 */
	public abstract void nextPage();
	
	/**
	 * 다음 페이지가 남았는지 판단하기 위한 메소드
	 */
	public abstract boolean isPageRemaining();

	/**
	 * 페이지 요청이 진행 중인지 판단하는 메소드
	 */
	public abstract boolean isPageRequesting();
}
