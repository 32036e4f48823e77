/*
 * Runs disk cache reads and writes on a shared static thread pool and reports their results on the
 * thread that created the cache. Each request stores its Future in workMap under the file name
 * with a get or put prefix, then posts a delayed message to MemberHandler. The handler polls that
 * Future every 100 ms until it is done, calls the listener and drops the entry. Subclasses do the
 * file work in processCacheItemGetting and processCacheItemPutting, using createCacheFile for
 * paths. workMap is a plain HashMap that the handler also reads, so requests are expected on that
 * same thread.
 */
package com.velsanex.starphotoeditor.shop.controller.cache;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.velsanex.starphotoeditor.common.global.GlobalApplication;

import dravonia.yatoyato.stacklog.StackLog;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;

import lib.resload.core.ThreadPoolBuilder;

public abstract class DiskCache<T> {
    private static final String     TAG                         = DiskCache.class.getSimpleName();
    /**
     * One pool is shared by every DiskCache instance, so work from different caches competes for
     * the same threads.
     */
    private static ThreadPoolExecutor threadPool = new ThreadPoolBuilder().create();
    /**
     * Polling interval in milliseconds between checks of a pending Future.
     */
    private static final long       TIMEOUT_MESSASGE_LOOP_DELAY = 100;
    /**
     * Both prefixes are nine characters long, and decodeMessageFileName(String) relies on this to
     * strip either one without knowing which was used.
     */
    private static final String     TOKEN_GET_FILE              = "GET_FILE_",
            TOKEN_PUT_FILE              = "PUT_FILE_";
    /**
     * Pending work is keyed by prefix plus file name, for example GET_FILE_a.png. An entry lives
     * from the request until the handler sees its Future finish or fail, and while it exists it
     * blocks duplicate requests.
     */
    private Map<String, Future<T>>  workMap;
    /**
     * It is created by the no-argument Handler constructor, so it is bound to the Looper of the
     * thread that constructs the cache, and that thread must have one.
     */
    private Handler                 handler;
    private File                    cacheDirectory;
    /**
     * The default listener ignores every callback, so results are dropped until
     * setOnProcessingCompleteListener replaces it.
     */
    private OnProcessingCompleteListener<T> onProcessingCompleteListener = new OnProcessingCompleteListener<T>() {

        @Override
        public void onCacheItemPuttingCompleted(String fileName, T cacheItem) {
        }

        @Override
        public void onCacheItemPuttingCanceled(String fileName, T cacheItem) {
        }

        @Override
        public void onCacheItemGettingCompleted(String fileName, T cacheItem) {
        }

        @Override
        public void onCacheItemGettingCanceled(String fileName, T cacheItem) {
        }

        @Override
        public void onFailed(String fileName, Exception e) {
        }
    };


    public DiskCache(String cacheDirectoryName) {
        // The directory path is resolved before initialize so that initCacheDirectory can create
        // it.
        cacheDirectory = getCacheDirectory(cacheDirectoryName);

        initialize();
    }


    private void initialize() {
        initResource();
        initCacheDirectory();
    }


      private void initResource() {
        workMap = new HashMap<String, Future<T>>();
        handler = new MemberHandler();
    }


    private void initCacheDirectory() {
        if (!cacheDirectory.exists()) {
            cacheDirectory.mkdirs();
        }
    }


    /* public */
    // ////////////////////////////////////////////////////////////////////////////
    public void requestCacheItemGetting(final String fileName) {
        // 요청한 파일을 캐시에서 읽고 통보하기
        if (!workMap.containsKey(encodeMessageFileName(fileName, true))) {
            // A second get for the same name while one is pending is ignored, and one callback
            // answers both. A get and a put for one name are tracked separately because their
            // prefixes differ.
            final Future<T> future = threadPool.submit(new Callable<T>() {
                @Override
                public T call() throws Exception {
                    return processCacheItemGetting(fileName);
                };
            });

            // The Future must be in workMap before the delayed message is handled, since
            // MemberHandler looks it up by the message object.
            workMap.put(encodeMessageFileName(fileName, true), future);
            // 루프 메시지를 이용해 주기적으로 작업이 완료되었는지 확인.
            // 요청한 작업이 완료되었다면 메시지 루프 중지
            handler.sendMessageDelayed(handler.obtainMessage(MemberHandler.MESSAGE_GET_CACHE_ITEM, encodeMessageFileName(fileName, true)),
                                       TIMEOUT_MESSASGE_LOOP_DELAY);
        }
    }


    public void requestCacheItemPutting(final String fileName, final T item) {
        // 요청한 파일을 저장하고 통보하기
        if (!workMap.containsKey(encodeMessageFileName(fileName, false))) {
            // Submitting with a result value makes the Future return the item itself once the
            // write finishes, and the put callbacks receive that item.
            final Future<T> future = threadPool.submit(new Runnable() {

                @Override
                public void run() {
                    processCacheItemPutting(fileName, item);
                }
            }, item);

            workMap.put(encodeMessageFileName(fileName, false), future);
            // 루프 메시지를 이용해 주기적으로 저장이 완료되었는지 확인.
            // 요청한 파일 저장이 완료되었다면 메시지 루프 중지
            handler.sendMessageDelayed(handler.obtainMessage(MemberHandler.MESSAGE_PUT_CACHE_ITEM, encodeMessageFileName(fileName, false)),
                                       TIMEOUT_MESSASGE_LOOP_DELAY);
        }
    }


    /* private, protected */
    // ////////////////////////////////////////////////////////////////////////////
    private File getCacheDirectory(String DirectoryName) {
        String cachePath = null;

        // Uses the app's external cache directory when external storage is mounted, otherwise the
        // internal one. getExternalCacheDir can return null, and the resulting
        // NullPointerException falls back to the internal directory.
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                cachePath = GlobalApplication.getInstance().getApplicationContext().getExternalCacheDir().getPath();
            } else {
                cachePath = GlobalApplication.getInstance().getApplicationContext().getCacheDir().getPath();
            }
        } catch (NullPointerException e) {
            cachePath = GlobalApplication.getInstance().getApplicationContext().getCacheDir().getPath();
        }

        cachePath += File.separator + DirectoryName;

        StackLog.d(TAG, "getCacheDirectory: cachePath: " + cachePath);

        return new File(cachePath);
    }


    /**
     * Only builds the File object; nothing is created on disk until a subclass opens a stream on
     * it.
     */
    protected File createCacheFile(String fileName) {
        final File targetFile = new File(getCacheFilePath(fileName));

        StackLog.d(TAG, "createCacheFile: filePath: " + targetFile.getPath());

        return targetFile;
    }


    protected String getCacheFilePath(String fileName) {
        return cacheDirectory.getPath() + File.separator + encodeFileName(fileName);
    }


    protected abstract T processCacheItemGetting(String fileName);


    protected abstract void processCacheItemPutting(String fileName, T item);


    private String encodeFileName(String fileName) {
        String encodedFileName = fileName;

        try {
            // URL-encoding turns a name such as a/b c.png into a%2Fb+c.png, so any key maps to one
            // file directly inside the cache directory. The catch keeps the raw name.
            encodedFileName = URLEncoder.encode(fileName, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            StackLog.e(TAG, e);
        }

        return encodedFileName;
    }


    private String encodeMessageFileName(String fileName, boolean isGet) {
        // Builds the workMap and message key: a get of a.png gives GET_FILE_a.png.
        return isGet ? TOKEN_GET_FILE + fileName : TOKEN_PUT_FILE + fileName;
    }


    private String decodeMessageFileName(String encodedMessageFileName, boolean isGet) {
        return isGet ? encodedMessageFileName.substring(TOKEN_GET_FILE.length()) : encodedMessageFileName.substring(TOKEN_PUT_FILE.length());
    }


    private String decodeMessageFileName(String encodedMessageFileName) {
        // Because both tokens are nine characters long, this strips either prefix, so
        // PUT_FILE_a.png gives a.png. Null would be returned only if the lengths differed.
        if (TOKEN_GET_FILE.length() == TOKEN_PUT_FILE.length()) {
            return encodedMessageFileName.substring(TOKEN_GET_FILE.length());
        }

        return null;
    }


    public void setOnProcessingCompleteListener(OnProcessingCompleteListener<T> listener) {
        // The new listener also receives callbacks for requests already pending, and those
        // callbacks run on the handler's thread.
        onProcessingCompleteListener = listener;
    }


    // ////////////////////////////////////////////////////////////////////////////
    public interface OnProcessingCompleteListener<T> {
        public void onCacheItemPuttingCompleted(String fileName, T cacheItem);


        public void onCacheItemPuttingCanceled(String fileName, T cacheItem);


        public void onCacheItemGettingCompleted(String fileName, T cacheItem);


        public void onCacheItemGettingCanceled(String fileName, T cacheItem);


        public void onFailed(String fileName, Exception exception);
    }


    // ////////////////////////////////////////////////////////////////////////////
    private class MemberHandler extends Handler {
        private final String TAG                   = DiskCache.TAG + "." + MemberHandler.class.getSimpleName();
        public static final int MESSAGE_DEFAULT         = 1024,
                                MESSAGE_GET_CACHE_ITEM  = 1025,
                                MESSAGE_PUT_CACHE_ITEM  = 1026;


        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            final String encodedMessageFileName = (String) msg.obj;

            try {
                processCacheMessage(msg);
            } catch (InterruptedException e) {
                onProcessingCompleteListener.onFailed(decodeMessageFileName(encodedMessageFileName), e);
                workMap.remove(encodedMessageFileName);
                StackLog.e(TAG, e);
            } catch (ExecutionException e) {
                // ExecutionException wraps any exception thrown inside processCacheItemGetting or
                // processCacheItemPutting. Removing the entry lets the same request be made again.
                onProcessingCompleteListener.onFailed(decodeMessageFileName(encodedMessageFileName), e);
                workMap.remove(encodedMessageFileName);
                StackLog.e(TAG, e);
            }
        }


        private void processCacheMessage(Message msg) throws InterruptedException, ExecutionException {
            boolean isGet = false;
            switch (msg.what) {
                case MESSAGE_GET_CACHE_ITEM:
                    isGet = true;
                    break;

                case MESSAGE_PUT_CACHE_ITEM:
                    break;

                default:
                    return;
            }

            final String encodedMessageFileName = (String) msg.obj;
            final Future<T> future = workMap.get(encodedMessageFileName);
            StackLog.d(TAG, "processCacheMessage: fileName: " + encodedMessageFileName + ", isGet: " + isGet);

            // isDone is true once the work returns or throws, so get does not block here. A thrown
            // exception reaches handleMessage as ExecutionException before the entry is removed.
            if (future.isDone()) {
                if (isGet) {
                    onProcessingCompleteListener.onCacheItemGettingCompleted(decodeMessageFileName(encodedMessageFileName), future.get());
                } else {
                    onProcessingCompleteListener.onCacheItemPuttingCompleted(decodeMessageFileName(encodedMessageFileName), future.get());
                }

                StackLog.d(TAG, "processCacheMassage: future is done: fileName: " + encodedMessageFileName);

                // Removes queued messages with this code whose object is this same key instance,
                // then drops the entry so a new request for the name is accepted.
                removeMessages(msg.what, encodedMessageFileName);
                workMap.remove(encodedMessageFileName);
            } else if (future.isCancelled()) {
                if (isGet) {
                    onProcessingCompleteListener.onCacheItemGettingCanceled(decodeMessageFileName(encodedMessageFileName), future.get());
                } else {
                    onProcessingCompleteListener.onCacheItemPuttingCanceled(decodeMessageFileName(encodedMessageFileName), future.get());
                }

                StackLog.d(TAG, "processCacheMassage: future is cancel: fileName: " + encodedMessageFileName);

                removeMessages(msg.what, encodedMessageFileName);
                workMap.remove(encodedMessageFileName);
            } else {
                // The work is not finished yet, so this posts the same key again for another check
                // after 100 ms. The loop ends only when the Future completes or throws.
                sendMessageDelayed(obtainMessage(msg.what, encodedMessageFileName), TIMEOUT_MESSASGE_LOOP_DELAY);
            }
        }
    }
}
