/*
 * Configures Glide with a 100 MB disk cache in the external cache directory and an in-memory LRU
 * cache sized to one eighth of the maximum heap, and registers no extra components.
 */
package com.dorvira.cheek.glide;

import android.content.Context;

import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.ExternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;

public class PicnicGlideModule implements GlideModule {

    /**
     * The maximum heap in KB; dividing before the int cast keeps large heaps within int range.
     */
    private final int totalMemoryKb = (int) (Runtime.getRuntime().maxMemory() / 1024L);
    /**
     * One eighth of the max heap, in bytes as LruResourceCache takes it. A 256 MB heap gives
     * 33554432.
     */
    private final int memoryCacheSize = totalMemoryKb / 8 * 1024;
    /**
     * In bytes: 104857600.
     */
    private final int diskCacheSize = 100 * 1024 * 1024;

    @Override
    public void applyOptions(Context context, GlideBuilder glideBuilder) {
        // The "cache" argument is the name of the subdirectory Glide creates for its disk cache.
        glideBuilder
                .setDiskCache(new ExternalCacheDiskCacheFactory(context, "cache", diskCacheSize))
                .setMemoryCache(new LruResourceCache(memoryCacheSize));
    }

    @Override
    public void registerComponents(Context context, Glide glide) {}
}
