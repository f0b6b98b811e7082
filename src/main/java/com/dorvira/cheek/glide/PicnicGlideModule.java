package com.dorvira.cheek.glide;

import android.content.Context;

import com.bumptech.glide.e.a_2;
import com.bumptech.glide.g_2;
import com.bumptech.glide.h_2;
import com.bumptech.glide.load.b.b.f;
import com.bumptech.glide.load.b.b.h;

public class PicnicGlideModule implements a_2 {

    private final int totalMemoryKb = (int) (Runtime.getRuntime().maxMemory() / 1024L);
    /**
     * One eighth of the max heap, in KB. A 256 MB heap gives 32768.
     */
    private final int memoryCacheSize = totalMemoryKb / 8;
    /**
     * In bytes, unlike memoryCacheSize: 104857600.
     */
    private final int diskCacheSize = 100 * 1024 * 1024;

    @Override
    public void a(Context context, h_2 glideBuilder) {
        glideBuilder
                .a(new f(context, "cache", diskCacheSize))
                .a(new h(memoryCacheSize));
    }

    @Override
    public void a(Context context, g_2 glide) {}
}
