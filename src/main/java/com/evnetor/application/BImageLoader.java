/*
 * Configures the shared Universal Image Loader instance once for the whole app. Default display
 * options use a placeholder for empty or failed URLs, cache in memory and on disk, decode to
 * RGB_565 and round corners with radius 2. The disk cache is an LRU cache in an app cache folder,
 * or an unlimited cache in the same folder if that cannot be opened. The configuration then sets
 * threads, memory limits, queue order and network timeouts and initialises the singleton.
 */
package com.evnetor.application;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.evnetor.R;

import java.io.File;
import java.io.IOException;

public class BImageLoader {
    private Context mContext = null;

    public BImageLoader(Context context) {
        mContext = context;
    }

    public void init() {
        // RGB_565 uses 2 bytes per pixel instead of 4, halving bitmap memory at the cost of alpha
        // and colour depth.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.brand_default)
                .showImageOnFail(R.drawable.brand_default)
                .cacheInMemory(true) // 是否缓存到内存
                .cacheOnDisc(true) // 是否缓存到磁盘
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565) // 图片解码类型
                .displayer(new RoundedBitmapDisplayer(2))
                .build();

        File cacheDir = StorageUtils.getOwnCacheDirectory(mContext,
                "tztv/Cache");
        // The folder keeps to 50 MB and 100 files, dropping the least recently used first.
        DiskCache discCache;
        // The LRU cache constructor can throw IOException; the fallback keeps caching in the same
        // folder, but with no limit on size or file count.
        try {
            discCache = new LruDiscCache(cacheDir, null, new HashCodeFileNameGenerator(), 50 * 1024 * 1024, 100);
        } catch (IOException e) {
            discCache = new UnlimitedDiscCache(cacheDir);
        }
        // Five threads at priority NORM_PRIORITY - 2, that is 3; LIFO serves the latest requests
        // first; 1024 * 1024 * 5 = 5,242,880 bytes of memory cache; downloads time out after 5,000
        // ms to connect and 30,000 ms to read.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                mContext)
                .threadPoolSize(5)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new LRULimitedMemoryCache(1024 * 1024 * 5))
                .memoryCacheSize(1024 * 1024 * 5)
                .discCacheSize(50 * 1024 * 1024).tasksProcessingOrder(QueueProcessingType.LIFO)
                .discCacheFileCount(100).discCache(discCache)
                .defaultDisplayImageOptions(options)
                .imageDownloader(new BaseImageDownloader(mContext, 5 * 1000, 30 * 1000))
                .writeDebugLogs().build();
        // Must run before any displayImage call, because the library rejects use of an
        // uninitialised ImageLoader.
        ImageLoader.getInstance().init(config);
    }
}
