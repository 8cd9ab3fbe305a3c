/*
 * Stand-in for the GlideBitmapPool library, which no registry serves: a small in-memory pool of
 * decoded resource bitmaps, written from this app's calls (initialize, clearMemory, trimMemory).
 */
package com.glidebitmappool;

import android.graphics.Bitmap;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public final class GlideBitmapPool {
    private static final LinkedHashMap<Integer, Bitmap> POOL = new LinkedHashMap<>(16, 0.75f, true);
    private static int maxBytes = 0;

    private GlideBitmapPool() {
    }

    /** Sets how many bytes of bitmaps the pool may keep. */
    public static synchronized void initialize(int maxSizeBytes) {
        maxBytes = maxSizeBytes;
        trimMemory(maxSizeBytes);
    }

    /** Drops every pooled bitmap. */
    public static synchronized void clearMemory() {
        POOL.clear();
    }

    /** Drops the least recently used bitmaps until the pool holds at most the given bytes. */
    public static synchronized void trimMemory(int bytes) {
        int size = 0;
        for (Bitmap b : POOL.values()) size += b.getByteCount();
        Iterator<Map.Entry<Integer, Bitmap>> it = POOL.entrySet().iterator();
        while (size > bytes && it.hasNext()) {
            size -= it.next().getValue().getByteCount();
            it.remove();
        }
    }

    static synchronized Bitmap get(int key) {
        return POOL.get(key);
    }

    static synchronized void put(int key, Bitmap bitmap) {
        if (bitmap == null || bitmap.getByteCount() > maxBytes) return;
        POOL.put(key, bitmap);
        trimMemory(maxBytes);
    }
}
