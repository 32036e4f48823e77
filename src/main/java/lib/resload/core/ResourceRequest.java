/*
 * Groups the URLs of one request into ResourceRequestElements, one per URL, each using its index
 * as the element's request code, and gathers their results. Each element gets its own member
 * receive and progress listeners, which forward to the user's OnResourceReceiveListener with this
 * request's requestCode added. Results are stored in contentMap by position, with failures stored
 * as null. Once the map holds an entry for every element, onComplete receives them as a list in
 * position order. Until setOnResourceReceiveListener is called, events go to a listener that does
 * nothing.
 */
package lib.resload.core;

import dravonia.yatoyato.stacklog.StackLog;
import lib.resload.core.ResourceRequestElement.OnResourceElementProgressListener;
import lib.resload.core.ResourceRequestElement.OnResourceElementReceiveListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * リソースリクエストの集合単位を表します。
 * このクラスではリクエストの集合としての状態を受け取り、リクエストの状態をイベント(OnResourceReceiveListener)で伝播します。
 * 
 */
public class ResourceRequest<T> {

	private static final String LOGTAG = ResourceRequest.class.getSimpleName();
	
	// setOnResourceReceiveListenerを通してonResourceReceiveListenerを設定しない限りは
	// このコンテキストで宣言されているnullResourceReceiveListenerが設定される
	private static OnResourceReceiveListener nullResourceReceiveListener = new OnResourceReceiveListener<Object>() {
		@Override
		public void onComplete(List<Object> contentList, int requestCode) {
		}
		
		@Override
		public void onElementFailed(Exception e, int position, int requestCode) {
		}
		
		@Override
		public void onElementComplete(Object content, int position, int completeCount,
				int length, int requestCode) {
		}
		
		@Override
		public void onElementProgressUpdate(int progressValue, int maxValue, int position, int requestCode) {
		}
	};
	
	/**
	 * Keyed by element position; a failed element is stored as null so it still counts toward
	 * completion.
	 */
	private Map<Integer, T> contentMap;
	private OnResourceReceiveListener<T> resourceReceiveListener;
	
	private List<ResourceRequestElement<T>> resourceRequestList;
	private int requestCode;
	
	
	/**
	 * 要求するリソースのURLの集合を第2引数以降に渡して、このクラスのインスタンスを構築します。
	 * @param requestCode リクエストリストを一意にします。全体を通して一意にしてください。
	 * @param urlStringList リクエストするリソースのURLの集合
	 */
	public ResourceRequest(int requestCode, String... urlStringList) {
		this.requestCode = requestCode;
		contentMap = new HashMap<Integer, T>(urlStringList.length);

		init();
		initResourceRequestList(urlStringList);
	}
	
	private void init() {
		resourceReceiveListener = nullResourceReceiveListener;
	}
	
	private void initResourceRequestList(String[] urlStringList) {
		resourceRequestList = new ArrayList<ResourceRequestElement<T>>(urlStringList.length);
		// The index i becomes the element's request code, which ResourceLoader passes back as the
		// position in the element callbacks.
		for (int i = 0; i < urlStringList.length; i++) {
			// set the receive and progress listeners
			resourceRequestList.add(
					new ResourceRequestElement<T>(urlStringList[i], i)
					.setOnResourceElementReceiveListener(new MemberResourceElementReceiveListener())
					.setOnResourceElementProgressListener(new MemberResourceElementProgressListener())
					);
		}
	}
	
	/**
	 * Positions run from 0 to size minus one, so reading keys 0 to size-1 rebuilds the list in
	 * request order; with 3 elements where element 1 failed, the result is [c0, null, c2].
	 */
	private List<T> toList(Map<Integer, T> contentMap) {
		List<T> contentList = new ArrayList<T>(contentMap.size());
		for (int i = 0; i < contentMap.size(); i++) {
			contentList.add(contentMap.get(i));
		}
		
		return contentList;
	}
	
	/**
	 * このクラス内での処理結果を受け取るリスナを登録します。
	 * @param resourceReceiveListener
	 * @return このクラスのインスタンス
	 */
	public ResourceRequest<T> setOnResourceReceiveListener(OnResourceReceiveListener<T> resourceReceiveListener) {
		this.resourceReceiveListener = resourceReceiveListener;
		return this;
	}

	/**
	 * URLの集合をLoader経由で読み込まれるためのリストコレクションとして取り出します。
	 * @return
	 */
	public List<ResourceRequestElement<T>> getResourceRequestList() {
		return resourceRequestList;
	}
	
	/**
	 * 受け取ったイベントを登録されたリスナを通して伝播します。
	 */
	private class MemberResourceElementProgressListener implements OnResourceElementProgressListener {

		@Override
		public void onProgressUpdate(int progressValue, int contentLength, int position) {
			// The element's third argument arrives here as its position, and this request's
			// requestCode is appended before forwarding.
			resourceReceiveListener.onElementProgressUpdate(progressValue, contentLength, position, requestCode);
			
			StackLog.d(LOGTAG, String.format(
					"onProgressUpdate: " +
					"progressValue: %d, " +
					"contentLength: %d, " +
					"position: %d",
					progressValue, contentLength, position), false);
		}
		
	}
	
	
	private class MemberResourceElementReceiveListener implements OnResourceElementReceiveListener<T> {
		
		@Override
		public void onComplete(T content, int position) {
			// The put comes before onElementComplete so that completeCount, taken from
			// contentMap.size(), already includes this element; for 3 URLs the first completion
			// reports completeCount 1 and length 3.
			contentMap.put(position, content);
			resourceReceiveListener.onElementComplete(
					content, contentMap.size(), resourceRequestList.size(), position, requestCode);
			
			StackLog.d(LOGTAG, "contentMap size: " + contentMap.size(), false);
			StackLog.d(LOGTAG, "resourceRequestList size: " + resourceRequestList.size(), false);
			
			// Becomes true when the last distinct position arrives; a repeated position overwrites
			// its entry without growing the map.
			if(isComplete()) {
				resourceReceiveListener.onComplete(toList(contentMap), requestCode);
			}
		}
		
		@Override
		public void onFailed(Exception e, int position) {
			resourceReceiveListener.onElementFailed(e, position, requestCode);
			// Storing null still adds the position as a key, so a failed element counts toward
			// completion and appears as null in the final list.
			contentMap.put(position, null);
			
			if(isComplete()) {
				resourceReceiveListener.onComplete(toList(contentMap), requestCode);
			}
		}
		
		private boolean isComplete() {
			// With an empty URL list both sizes are 0, but no element callback ever runs, so
			// onComplete is never sent.
			return contentMap.size() == resourceRequestList.size();
		}
	}
	
	/**
	 * このクラスのインスタンス経由でイベントを受け取ります。結果についてはAPIを参照してください
	 * @param <U>
	 */
	public interface OnResourceReceiveListener<U> {
		/**
		 * リソースリクエストの要素の読み込みが完了した場合にこのメソッドから結果が伝播されます。
		 * @param content リソースリクエストから読み込まれたリソース
		 * @param completeCount 現時点までで完了したリソース数
		 * @param length リソースリクエストの最大量
		 * @param position リクエスト要素の位置
		 * @param requestCode 要素の属するリクエストを一意にします。他のリクエストとは重複してはいけません。
		 */
		void onElementComplete(U content, int completeCount, int length, int position, int requestCode);
		/**
		 * リソースリクエストの要素の全ての処理が完了した場合にこのメソッドから結果が伝播されます。
		 * onElementCompleteとは違いこのリクエスト要素のすべてが完了していることを表します。
		 * @param contentList リソースリストから読み込まれたすべてのリソース
		 * @param requestCode 要素の属するリクエストを一意にします。他のリクエストとは重複してはいけません。
		 */
		void onComplete(List<U> contentList, int requestCode);
		/**
		 * リソースリクエストの読み込みが失敗した場合にこのメソッドから結果が伝播されます。
		 * @param e 伝播された例外。取得に失敗したリソースのIOExceptionなど
		 * @param position リクエスト要素の位置
		 * @param requestCode 要素の属するリクエストを一意にします。他のリクエストとは重複してはいけません。
		 */
		void onElementFailed(Exception e, int position, int requestCode);
		
		void onElementProgressUpdate(int progressValue, int contentLength, int position, int requestCode);
	}
}
