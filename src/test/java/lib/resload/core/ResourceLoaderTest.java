/*
 * Checks that the resource loader gives each request's listener its outcome, both when a request
 * is cancelled mid-load and when the loader is cleared while a check falls due. A fake
 * Resourceable echoes each URL back and blocks on the release latch for the URL "slow". Each
 * listener pushes its outcome into the events queue, which the tests read with a five-second poll.
 * The first test cancels a blocked request, then expects a failure report followed by normal
 * service. The second slows clear() through a logging proxy and compares the handler message pool
 * size before and after.
 */
package lib.resload.core;

import static org.junit.Assert.assertEquals;

import dravonia.yatoyato.stacklog.Loggable;
import dravonia.yatoyato.stacklog.StackLog;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/** The loader the shop uses for images and pack files: each request's result reaches its listener once. */
public class ResourceLoaderTest {

    /**
     * Filled by the listeners, possibly from other threads; poll with a timeout waits for the next
     * outcome and returns null if none arrives, which then fails assertEquals.
     */
    private final BlockingQueue<String> events = new LinkedBlockingQueue<String>();
    /**
     * Never counted down in these tests, so a "slow" element stays blocked until its thread is
     * interrupted.
     */
    private final CountDownLatch release = new CountDownLatch(1);

    /** Answers each URL with itself; "slow" waits until the test releases it. */
    private final ResourceLoader<String> loader = new ResourceLoader<String>(new Resourceable<String>() {
        @Override
        public String getResource(ResourceRequestElement<String> element, Boolean isRequestLoop) {
            try {
                if (element.getUrlString().equals("slow")) release.await();
            } catch (InterruptedException e) {
                // An interrupt while waiting yields null content instead of an exception.
                return null;
            }
            return element.getUrlString();
        }
    });

    private ResourceRequest<String> request(String url) {
        // Completions record their content and failures record "failed", while onComplete and
        // progress are ignored, so the queue gets one entry per element outcome.
        return new ResourceRequest<String>(1, url).setOnResourceReceiveListener(new ResourceRequest.OnResourceReceiveListener<String>() {
            public void onElementComplete(String content, int count, int length, int position, int code) { events.add(content); }
            public void onComplete(List<String> contents, int code) { }
            public void onElementFailed(Exception e, int position, int code) { events.add("failed"); }
            public void onElementProgressUpdate(int progress, int length, int position, int code) { }
        });
    }

    @Test
    public void aRequestCancelledBeforeItsCheckIsReportedFailedAndTheLoaderGoesOn() throws Exception {
        ResourceRequest<String> slow = request("slow");
        loader.requestResource(slow);
        // The first and only element's future; cancel(true) may interrupt the blocked getResource,
        // so the failure report does not depend on the latch ever opening.
        slow.getResourceRequestList().get(0).getFuture().cancel(true);
        assertEquals("failed", events.poll(5, TimeUnit.SECONDS));
        // A fast request served after the cancel shows the loader was not left stuck on the
        // cancelled element, which would make this poll time out with null.
        loader.requestResource(request("fast"));
        assertEquals("fast", events.poll(5, TimeUnit.SECONDS));
    }

    @Test
    public void clearWhileACheckFallsDueReturnsItsMessageToThePoolOnce() throws Exception {
        loader.setMessagingDelayTimeout(200);
        Thread.sleep(100);
        int pooled = loader.getHandlerMessagePoolSize();
        Loggable log = StackLog.getCurrentLog();
        // clear() pauses at its log line after cancelling, while the check falls due.
        StackLog.setCurrentLog((Loggable) Proxy.newProxyInstance(Loggable.class.getClassLoader(), new Class<?>[] {Loggable.class},
                (proxy, method, args) -> {
                    // Only the log line about recycled messages is slowed, by 400 ms, twice the
                    // 200 ms delay, so the check falls due during the pause; every other log call
                    // does nothing.
                    if (String.valueOf(args[1]).contains("messages are recycled")) Thread.sleep(400);
                    return null;
                }));
        try {
            loader.requestResource(request("fast"));
            loader.clear();
        } finally {
            // Restores the previous log even on failure, so later tests do not keep the sleeping
            // proxy.
            StackLog.setCurrentLog(log);
        }
        Thread.sleep(300);
        // If the message went back to the pool twice, the pool would be one larger than the
        // baseline; if it was lost, one smaller.
        assertEquals(pooled, loader.getHandlerMessagePoolSize());
    }
}
