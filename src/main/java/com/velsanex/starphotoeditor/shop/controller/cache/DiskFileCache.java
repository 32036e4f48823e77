/*
 * Caches files by copying the source into the cache directory under the encoded name. On reading,
 * it returns the cached File itself when that file exists.
 */
package com.velsanex.starphotoeditor.shop.controller.cache;

import dravonia.yatoyato.stacklog.StackLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class DiskFileCache extends DiskCache<File> {
    private static final int SIZE_BUFFER = 1024 * 4;
    private static final String TAG = DiskFileCache.class.getSimpleName();


    public DiskFileCache(String cacheDirectoryName) {
        super(cacheDirectoryName);
    }


    @Override
    protected void processCacheItemPutting(String fileName, File cacheItem) {
        // Runs on a pool thread and copies in 4 KiB chunks, so memory use stays fixed whatever the
        // file size.
        final byte[] buffer = new byte[SIZE_BUFFER];

        FileInputStream isSource = null;
        FileOutputStream osTarget = null;

        try {
            isSource = new FileInputStream(cacheItem);

            int readCount = 0, readCountSum = 0;
            osTarget = new FileOutputStream(createCacheFile(fileName));

            // read returns -1 at end of stream. Each pass writes exactly the readCount bytes just
            // read, since the last chunk is usually shorter than the buffer.
            while ((readCount = isSource.read(buffer, 0, SIZE_BUFFER)) != -1) {
                readCountSum += readCount;
                osTarget.write(buffer, 0, readCount);
            }
        } catch (FileNotFoundException e) {
            StackLog.e(TAG, e);
        } catch (IOException e) {
            StackLog.e(TAG, e);
            // A partly copied file must not be returned later as a cached item.
            createCacheFile(fileName).delete();
        } finally {
            try {
                isSource.close();
                osTarget.close();
            } catch (IOException e) {
                StackLog.e(TAG, e);
            } catch (NullPointerException e) {
                StackLog.e(TAG, e);
            }
        }
        
    }


    @Override
    protected File processCacheItemGetting(String fileName) {
        // Returns a handle to the cached file rather than a copy of it, or null when nothing was
        // stored under that name.
        final File file = createCacheFile(fileName);

        return file.exists() ? file : null;
    }
}
