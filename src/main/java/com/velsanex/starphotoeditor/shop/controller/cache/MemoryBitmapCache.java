/*
 * Keeps decoded bitmaps in memory in two tiers. Bitmaps up to a byte limit go into an LRU cache
 * bounded by bytes, and larger ones go into a map that holds at most one entry through a weak
 * reference. put picks the tier by byte size, get checks the LRU tier first, and recycled or
 * collected bitmaps count as absent.
 */
package com.velsanex.starphotoeditor.shop.controller.cache;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import dravonia.yatoyato.stacklog.StackLog;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class MemoryBitmapCache {
    private static final String     TAG                                      = MemoryBitmapCache.class.getSimpleName();
    public static final float       VALUE_CACHE_MEMORY_USING_RATIO           = 0.25f,
                                    VALUE_CACHE_MEMORY_BITMAP_LIMIT_SIZE_RATIO  = 0.1f;
    private BitmapLruCache          lruCache;
    private Map<String, WeakReference<Bitmap>>
                                    bigCache;
    private int                     bigBitmapLimitSize;


    public MemoryBitmapCache() {
        this(VALUE_CACHE_MEMORY_USING_RATIO);
    }


    public MemoryBitmapCache(float memoryUsingRatio) {
        // The big limit is a fraction of the LRU budget. With a 64 MiB heap, for example, the LRU
        // gets 16 MiB and bitmaps over 1,677,721 bytes count as big.
        this(memoryUsingRatio, (int) (Runtime.getRuntime().maxMemory() * memoryUsingRatio * VALUE_CACHE_MEMORY_BITMAP_LIMIT_SIZE_RATIO));
    }


    public MemoryBitmapCache(float memoryUsingRatio, int bigBitmapLimitSize) {
        this.bigBitmapLimitSize = bigBitmapLimitSize;
        lruCache = new BitmapLruCache((int) (Runtime.getRuntime().maxMemory() * memoryUsingRatio));
        bigCache = new HashMap<String, WeakReference<Bitmap>>();
    }


    public void put(String key, Bitmap bitmap) {
        if (isBigBitmap(bitmap)) {
            // 빅 캐시가 하나의 데이터만 유지하도록 메모리 관리.
            for (WeakReference<Bitmap> regBitmap : bigCache.values()) {
                // The bitmap being put stays usable when it is already the cached one.
                if (regBitmap.get() != null && regBitmap.get() != bitmap) {
                    // Recycling frees the previous big bitmap's pixels at once, so callers still
                    // holding it must not draw it afterwards.
                    regBitmap.get().recycle();
                }
            }

            bigCache.clear();

            // Only a weak reference is kept, so the big bitmap can be collected once no caller
            // holds it, and get then returns null.
            bigCache.put(key, new WeakReference<Bitmap>(bitmap));
        } else {
            lruCache.put(key, bitmap);
        }

        StackLog.d(TAG,
                   String.format("put: key: %s, bitmapSize: %d, isBigBitmap: %s", key, getBitmapByteSize(bitmap), isBigBitmap(bitmap)));
    }


    public Bitmap get(String key) {
        // A key present in both tiers is served from the LRU tier, and each lookup there also
        // marks the entry as recently used.
        return lruCache.hasBitmap(key) ? lruCache.get(key) : (hasBigBitmap(key) ? bigCache.get(key).get() : null);
    }


    public boolean hasBitmap(String key) {
        return hasLruBitmap(key) || hasBigBitmap(key);
    }


    public boolean hasLruBitmap(String key) {
        return lruCache.hasBitmap(key);
    }


    public boolean hasBigBitmap(String key) {
        boolean result = false;

        try {
            // A missing key or a collected reference throws NullPointerException here, which is
            // treated as not present.
            result = !bigCache.get(key).get().isRecycled();
        } catch (NullPointerException e) {
        }

        return result;
    }


    public static int getBitmapByteSize(Bitmap bitmap) {
        // Gives the bytes of pixel data: a 1000x1000 ARGB_8888 bitmap has 4000-byte rows, which
        // gives 4,000,000.
        return bitmap.getRowBytes() * bitmap.getHeight();
    }


    public boolean isBigBitmap(Bitmap bitmap) {
        return getBitmapByteSize(bitmap) > bigBitmapLimitSize;
    }


    private class BitmapLruCache extends LruCache<String, Bitmap> {
        private final String TAG = MemoryBitmapCache.TAG + "." + BitmapLruCache.class.getSimpleName();


        public BitmapLruCache(int maxSize) {
            super(maxSize);
        }


        @Override
        protected int sizeOf(String key, Bitmap value) {
            StackLog.d(TAG, String.format("sizeOf: key: %s, valueSize: %d, lruCacheSize: %d, lruCacheMaxSize: %d", key,
                    getBitmapByteSize(value), size(), maxSize()));
            // Sizes are in bytes, so they share units with the byte budget passed to the
            // constructor.
            return getBitmapByteSize(value);
        }


        public boolean hasBitmap(String key) {
            final Bitmap bitmap = get(key);

            return bitmap != null && !bitmap.isRecycled();
        }
    }
}
