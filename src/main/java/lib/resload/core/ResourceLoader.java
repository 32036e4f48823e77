/*
 * Runs each element of a ResourceRequest as a task on one thread pool shared by every loader, then
 * polls for its result through observeHandler. For each element, a Callable that calls
 * resourceable.getResource is submitted and its Future is stored on the element. A message
 * carrying the element is then sent with a messagingDelayTimeout delay. FutureObserveHandler
 * checks the Future each time the message arrives: it reports the value or the failure to the
 * element's receive listener, or re-sends a copy to check again later. clear sets isRequestLoop to
 * false and purges the pool, and the next requestResource sets it back to true.
 */
package lib.resload.core;

import dravonia.yatoyato.stacklog.StackLog;
import lib.resload.core.ResourceRequestElement.OnResourceElementReceiveListener;
import lib.resload.core.ResourceRequestElement.ResourceReceiveFailedException;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 
 * リクエストされたリソースをローダーのコンテキストとは異なるスレッドで読み込む
 * ロード処理はResourceableクラスに委譲されているので必要に応じて内部クラスや無名クラスを設定してください。
 * 
 */
public class ResourceLoader<T> {
	private static final long TIMEOUT_MESSAGE_SEND_DELAY = 100;

	private static final String LOGTAG = ResourceLoader.class.getSimpleName();
	
	/**
	 * Static, so every ResourceLoader submits to the same pool and reads statistics from it; the
	 * getters below return pool-wide counts, not counts for this loader alone.
	 */
	private static ThreadPoolExecutor threadPool = new ThreadPoolBuilder().create();
	
	private ObserveHandler observeHandler;
	
	/**
	 * Each task reads this only when it starts running, since call passes the current value; a
	 * task already inside getResource keeps the Boolean it was given.
	 */
	private Boolean isRequestLoop = true;
	private long messagingDelayTimeout = TIMEOUT_MESSAGE_SEND_DELAY;
	private Resourceable<T> resourceable;
	
	
	/**
	 * このクラスを構築します。
	 * @param resourceable
	 */
	public ResourceLoader(Resourceable<T> resourceable) {
		this.resourceable = resourceable;
		init();
	}
	
	private void init() {
		observeHandler = new FutureObserveHandler();
	}
	
	private void requestResource(Callable<T> resourceableCallable, ResourceRequestElement<T> resourceRequester) {
		ObserveMessage message = observeHandler.obtainMessage();
		// The Future must be stored on the element before the message is sent, because
		// handleMessage reads it from the element on the first check.
		resourceRequester.setFuture(threadPool.submit(resourceableCallable));
		
		// For elements built by ResourceRequest the request code is the element's index in its
		// list, so it also serves as the position passed back to the listener.
		message.setWhat(resourceRequester.getRequestCode());
		// set the request element as the message object
		message.setObj(resourceRequester);
		
		observeHandler.sendMessageDelayed(message, messagingDelayTimeout);
		StackLog.d(LOGTAG, "on requestResource", false);
	}

	private void requestResource(final ResourceRequestElement<T> resourceRequestElement) {
		Callable<T> callable = new Callable<T>() {

			@Override
			public T call() throws Exception {
				return resourceable.getResource(resourceRequestElement, isRequestLoop);
			}
		};
		requestResource(callable, resourceRequestElement);
	}
	
	/**
	 * リソースをリクエストします。
	 * @param resourceRequester
	 */
	public void requestResource(ResourceRequest<T> resourceRequester) {
		// Resets the flag that clear set to false, so tasks still queued from before a clear that
		// start after this point see true again.
		isRequestLoop = new Boolean(true);
		List<ResourceRequestElement<T>> resourceRequestList = resourceRequester.getResourceRequestList();
		for (ResourceRequestElement<T> resourceRequestElement : resourceRequestList) {
			requestResource(resourceRequestElement);
		}
	}

	/**
	 * このローダーのリクエストをすべてクリアします。
	 */
	public void clear() {
		isRequestLoop = false;
		// purge removes already-cancelled Future tasks from the shared queue; it does not cancel
		// anything itself.
		threadPool.purge();
		observeHandler.clear();
	}
	
	/**
	 * アクティブなスレッド数を返します。
	 * @return number.
	 */
	public int getActiveCount() {
		return threadPool.getActiveCount();
	}
	
	/**
	 * 完了したタスク数を返します。
	 * @return
	 */
	public long getCompletedTaskCount() {
		return threadPool.getCompletedTaskCount();
	}
	
	/**
	 * ローダーのThreadPoolのCore数を返します。
	 * @return
	 */
	public int getCorePoolSize() {
		return threadPool.getCorePoolSize();
	}
	
	public long getKeepAliveTime() {
		return threadPool.getKeepAliveTime(TimeUnit.MILLISECONDS);
	}
	
	/**
	 * これまでに同時に存在したスレッド数の最大値を返します。
	 * @return
	 */
	public int getLargestPoolSize() {
		return threadPool.getLargestPoolSize();
	}
	
	/**
	 * ThreadPoolの最大スレッド数を返します。
	 * @return
	 */
	public int getMaximumPoolSize() {
		return threadPool.getMaximumPoolSize();
	}
	
	public int getPoolSize() {
		return threadPool.getPoolSize();
	}
	
	public long getTaskCount() {
		return threadPool.getTaskCount();
	}
	
	public boolean isShutdown() {
		return threadPool.isShutdown();
	}
	
	public boolean isTerminated() {
		return threadPool.isTerminated();
	}
	
	public boolean isTerminating() {
		return threadPool.isTerminating();
	}
	
	public int getPoolQueueSize() {
		return threadPool.getQueue().size();
	}
	
	public int getPoolQueueRemainingCapacity() {
		return threadPool.getQueue().remainingCapacity();
	}
	
	public int getHandlerMessageQueueSize() {
		return observeHandler.getMessageQueueSize();
	}
	
	public int getHandlerMessageQueueRemainingCapacity() {
		return observeHandler.getMessageQueueRemainingCapacity();
	}
	
	public int getHandlerMessagePoolSize() {
		return observeHandler.getMessagePoolSize();
	}
	
	public int getHandlerMessagePoolRemainingCapacity() {
		return observeHandler.getMessagePoolRemainingCapacity();
	}
	
	public long getMessagingDelayTimeout() {
		return messagingDelayTimeout;
	}
	
	public void setMessagingDelayTimeout(long messagingDelayTimeout) {
		this.messagingDelayTimeout = messagingDelayTimeout;
	}
	
	private class FutureObserveHandler extends ObserveHandler {
		
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(ObserveMessage message) {
			if(message.getWhat() != null) {
				ResourceRequestElement<T> resourceRequester = (ResourceRequestElement<T>) message.getObj();
				Future<T> future = resourceRequester.getFuture();
				OnResourceElementReceiveListener<T> resourceReceiveListener =
						resourceRequester.getOnResourceElementReceiveListener();
				
				// futureが完了状態になったらfutureの取得を行う
				if (future.isDone() && !future.isCancelled()) {
					try {
						T content = future.get();
						// A null result from getResource is treated as a failure: the thrown
						// ResourceReceiveFailedException is caught below and routed to onFailed.
						if(content != null) {
							resourceReceiveListener.onComplete(future.get(), resourceRequester.getRequestCode());
						}
						else {
							throw new ResourceReceiveFailedException();
						}
					} catch (InterruptedException e) {
						StackLog.e(LOGTAG, e);
						resourceReceiveListener.onFailed(e, resourceRequester.getRequestCode());
					} catch (ExecutionException e) {
						StackLog.e(LOGTAG, e);
						resourceReceiveListener.onFailed(e, resourceRequester.getRequestCode());
					} catch (ResourceReceiveFailedException e) {
						StackLog.e(LOGTAG, e);
						resourceReceiveListener.onFailed(e, resourceRequester.getRequestCode());
					}
				}
				// futureのキャンセルが行われたなら何もせずにイベント発火
				else if(future.isCancelled()) {
					resourceReceiveListener.onFailed(
							new ResourceReceiveFailedException(), resourceRequester.getRequestCode());
				}
				
				// futureの完了を待ってアイドル時間後messageを再送信
				else {
					// The task is not done yet, so a copy of the message is sent with the same
					// delay; with the default 100 ms, a task taking 350 ms is found done on about
					// the fourth check.
					ObserveMessage cloneMessage = obtainMessage(message);
					sendMessageDelayed(cloneMessage, messagingDelayTimeout);
				}
			}
		}
	}
}
