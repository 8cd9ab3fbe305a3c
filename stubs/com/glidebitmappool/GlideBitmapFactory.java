/*
 * Stand-in for the GlideBitmapPool library's decoder, which no registry serves: decodes a
 * resource once and serves it again from GlideBitmapPool while the pool keeps it.
 */
package com.glidebitmappool;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class GlideBitmapFactory {
    private GlideBitmapFactory() {
    }

    public static Bitmap decodeResource(Resources res, int id) {
        Bitmap pooled = GlideBitmapPool.get(id);
        if (pooled != null && !pooled.isRecycled()) return pooled;
        Bitmap bitmap = BitmapFactory.decodeResource(res, id);
        GlideBitmapPool.put(id, bitmap);
        return bitmap;
    }
}
