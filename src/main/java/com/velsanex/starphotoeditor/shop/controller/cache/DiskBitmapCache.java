/*
 * Stores bitmaps as PNG files and reads them back by decoding them, supplying the two steps that
 * DiskCache runs on its thread pool for each request, with paths built by createCacheFile.
 */
package com.velsanex.starphotoeditor.shop.controller.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import dravonia.yatoyato.stacklog.StackLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class DiskBitmapCache extends DiskCache<Bitmap> {
    private static final String TAG = DiskBitmapCache.class.getSimpleName();


    public DiskBitmapCache(String cacheDirectoryName) {
        super(cacheDirectoryName);
    }


    /**
     * Runs on a pool thread and returns null when no file exists for the name; otherwise it
     * returns whatever BitmapFactory decodes, which is null for a file it cannot read.
     */
    @Override
    protected Bitmap processCacheItemGetting(String fileName) {
        final File targetFile = createCacheFile(fileName);

        return targetFile.exists() ? BitmapFactory.decodeFile(targetFile.getPath()) : null;
    }


    @Override
    protected void processCacheItemPutting(String fileName, Bitmap bitmap) {
        final File targetFile = createCacheFile(fileName);

        FileOutputStream osTarget = null;

        try {
            osTarget = new FileOutputStream(targetFile);

            // PNG is lossless, so the quality argument of 100 does not change the output.
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, osTarget)) {
                StackLog.e(TAG, "storing bitmap in storage is failed.");
            }
        } catch (FileNotFoundException e) {
            StackLog.e(TAG, e);
        } finally {
            try {
                osTarget.close();
            } catch (IOException e) {
                StackLog.e(TAG, e);
            } catch (NullPointerException e) {
                StackLog.e(TAG, e);
            }
        }
    }
}
