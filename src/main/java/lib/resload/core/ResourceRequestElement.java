/*
 * Holds one URL with its request code, the Future of the task loading it, and the listeners that
 * receive its result and progress. Both listeners start as shared no-op objects, so callers can
 * invoke them without checking for null. ResourceRequest replaces them through the chained
 * package-private setters, and ResourceLoader sets the Future before it starts polling.
 */
package lib.resload.core;

import java.util.concurrent.Future;

public class ResourceRequestElement<T> {
	private static final String LOGTAG = ResourceRequestElement.class.getSimpleName();
	
	private static OnResourceElementReceiveListener nullResourceElementReceiveListener = new OnResourceElementReceiveListener<Object>() {

		@Override
		public void onComplete(Object value, int requestCode) {
		}

		@Override
		public void onFailed(Exception e, int requestCode) {
		}
	};
	
	private static OnResourceElementProgressListener nullResourceElementProgressListener =
			new OnResourceElementProgressListener() {
		
		@Override
		public void onProgressUpdate(int progressValue, int maxValue, int requestCode) {
		}
	};
	
	public int contentLength;
	
	/**
	 * For elements built by ResourceRequest this is the element's index in the request list.
	 */
	private int requestCode;
	/**
	 * リソースのURLを決定します
	 */
	private String urlString;
	private OnResourceElementReceiveListener<T> resourceElementReceiveListener;
	private OnResourceElementProgressListener resourceElementProgressListener;
	
	/**
	 * Null until ResourceLoader.requestResource submits the task; the handler reads it only after
	 * that.
	 */
	private Future<T> future;

	
	ResourceRequestElement(String urlString, int requestCode) {
		this.urlString = urlString;
		this.requestCode = requestCode;
		
		// set null object
		resourceElementReceiveListener = nullResourceElementReceiveListener;
		resourceElementProgressListener = nullResourceElementProgressListener;
	}
	
	ResourceRequestElement<T> setOnResourceElementReceiveListener(
			OnResourceElementReceiveListener<T> resourceReceiveListener) {
		this.resourceElementReceiveListener = resourceReceiveListener;
		return this;
	}
	
	ResourceRequestElement<T> setOnResourceElementProgressListener(
			OnResourceElementProgressListener resourceProgressListener) {
		this.resourceElementProgressListener = resourceProgressListener;
		return this;
	}
	

	void setFuture(Future<T> future) {
		this.future = future;
	}


	public String getUrlString() {
		return urlString;
	}

	public int getRequestCode() {
		return requestCode;
	}

	public OnResourceElementReceiveListener<T> getOnResourceElementReceiveListener() {
		return resourceElementReceiveListener;
	}
	
	public OnResourceElementProgressListener getOnResourceElementProgressListener() {
		return resourceElementProgressListener;
	}
	
	Future<T> getFuture() {
		return future;
	}

	public interface OnResourceElementReceiveListener<U> {
		void onComplete(U value, int requestCode);
		void onFailed(Exception e, int requestCode);
	}
	
	public interface OnResourceElementProgressListener {
		/**
		 * ResourceRequest's implementation reads the third argument as the element's position.
		 */
		public void onProgressUpdate(int progressValue, int contentLength, int requestCode);
	}
	
	public static class ResourceReceiveFailedException extends Exception {

		public ResourceReceiveFailedException() {
			// ResourceLoader uses this when a finished task returned null or its Future was
			// cancelled.
			super("Future is failed to get Resource.");
		}
	}
}
