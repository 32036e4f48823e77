/*
 * Builds ThreadPoolExecutor instances from settings held in fields, with millisecond defaults that
 * the setters can change. create reads the fields at call time, so the setters affect only pools
 * created afterwards. Each pool uses an unbounded LinkedBlockingQueue and a rejection handler that
 * tries to put the task back on the queue.
 */
package lib.resload.core;

import dravonia.yatoyato.stacklog.StackLog;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * ThreadPoolExecutorのインスタンスをビルドします。
 *
 */
public class ThreadPoolBuilder {
	
	private static final long TIMEOUT_THREADPOOL_KEEPALIVE = 64000;
	
	private static final long TIMEOUT_THREADPOOL_QUEUE_REOFFER = 4000;
	
	private static final String LOGTAG = ThreadPoolBuilder.class.getSimpleName();
	/**
	 * デフォルトのコアスレッド数はプロセッサ数の2倍です。
	 */
	private static final int SIZE_THREADPOOL_CORE_DEFAULT = Runtime.getRuntime().availableProcessors() * 2;
	
	private int corePoolSize = SIZE_THREADPOOL_CORE_DEFAULT;
	private int maximumPoolSize = SIZE_THREADPOOL_CORE_DEFAULT * 2;
	private long keepAliveTimeout = TIMEOUT_THREADPOOL_KEEPALIVE;
	private long queueReofferTimeout = TIMEOUT_THREADPOOL_QUEUE_REOFFER;
	private TimeUnit keepAliveTimeUnit = TimeUnit.MILLISECONDS;
	private TimeUnit queueReofferTimeUnit = TimeUnit.MILLISECONDS;
	
	public ThreadPoolExecutor create() {
		return new ThreadPoolExecutor(
				corePoolSize,
				maximumPoolSize,
				keepAliveTimeout,
				keepAliveTimeUnit,
				new LinkedBlockingQueue<Runnable>(),
				new RejectedExecutionHandler() {
					@Override
					public void rejectedExecution(Runnable r,
							ThreadPoolExecutor executor) {
						try {
							// re-offer the rejected task to the queue
							executor.getQueue().offer(r, queueReofferTimeout, queueReofferTimeUnit);
						} catch (InterruptedException e) {
							StackLog.e(LOGTAG, e);
						}
					}
		});
	}

	public int getCorePoolSize() {
		return corePoolSize;
	}

	public void setCorePoolSize(int corePoolSize) {
		this.corePoolSize = corePoolSize;
	}

	public int getMaximumPoolSize() {
		return maximumPoolSize;
	}

	public void setMaximumPoolSize(int maximumPoolSize) {
		this.maximumPoolSize = maximumPoolSize;
	}

	public long getKeepAliveTimeout(TimeUnit timeUnit) {
		// Converts the stored value into the requested unit; the default 64000 ms requested in
		// SECONDS gives 64.
		return timeUnit.convert(keepAliveTimeout, keepAliveTimeUnit);
	}
	
	public void setKeepAliveTimeout(long keepAliveTimeout, TimeUnit keepAliveTimeUnit) {
		this.keepAliveTimeout = keepAliveTimeout;
		this.keepAliveTimeUnit = keepAliveTimeUnit;
	}
	
	public long getQueueReofferTimeout(TimeUnit timeUnit) {
		return timeUnit.convert(queueReofferTimeout, queueReofferTimeUnit);
	}
	
	public void setQueueReofferTimeout(long queueReofferTimeout, TimeUnit queueReofferTimeUnit) {
		this.queueReofferTimeout = queueReofferTimeout;
		this.queueReofferTimeUnit = queueReofferTimeUnit;
	}
}
