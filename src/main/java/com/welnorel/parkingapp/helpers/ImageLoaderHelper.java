/*
 * Builds Universal Image Loader settings: a loader configuration with a five-thread pool, a small
 * frequency-limited memory cache and an unbounded disc cache, plus display option sets with
 * different placeholder images. getConfiguration also checks free system memory, and below 100 MB
 * it clears a static flag. That flag makes getOptions(boolean) skip memory caching, so the boolean
 * overload reflects the check only after getConfiguration has run. getImageLoader builds the
 * configuration and initialises the library's shared loader with it.
 */
package com.welnorel.parkingapp.helpers;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.welnorel.parkingapp.R;

import java.io.File;

public class ImageLoaderHelper {



    /**
     * Once cleared it is never set back to true here, and only getOptions(boolean) reads it.
     */
    private static boolean use_mem_cache = true;//是否使用内存缓存，如果剩余内存小于100M，将不启用
    /**
     * 获取得缓存根目录，位于应用私有文件目录(data/data/files)下
     * @param context
     * @return String
     */
    public static String getCacheDir(Context context) {
        // The result lies inside files/img_cache, e.g.
        // ".../files/img_cache/DisplayMenu/img_cache". getConfiguration takes its disc cache from
        // StorageUtils instead of this path.
        String cachDir=context.getFileStreamPath("img_cache").getAbsolutePath()+"/DisplayMenu/img_cache";
        Log.e("ImageLoaderHelper", "ImageLoaderHelper" + context.getFileStreamPath("img_cache"));
        return cachDir;
    }

    public static ImageLoaderConfiguration getConfiguration(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);

        // availMem is in bytes and integer division truncates, so 104,857,599 bytes gives 99 and
        // disables memory caching.
        long availMem = info.availMem / (1024 * 1024);//转换为Mb单位
        //默认情况下，当剩余可用内存小于100Mb 则将禁止使用内存缓存
        if (availMem < 100) {
            use_mem_cache = false;
        }

        ImageLoaderConfiguration.Builder loadBuilder = new ImageLoaderConfiguration.Builder(context);
        File cacheDir = StorageUtils.getOwnCacheDirectory(context, "/DisplayMenu/img_cache");
        // The memory cache is configured whether or not use_mem_cache was cleared. The flag only
        // changes whether display options ask for it.
        loadBuilder.threadPoolSize(5)    //线程池的大小
                .threadPriority(Thread.NORM_PRIORITY - 2)    //线程的优先级
                .denyCacheImageMultipleSizesInMemory()    //同一图片在内存中只缓存一种尺寸
                .memoryCache(new UsingFreqLimitedMemoryCache(2 * 1000 * 1000))    //设置最大使用约2M的内存做缓存
                .discCache(new UnlimitedDiscCache(cacheDir))// 自定义缓存路径
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple());
        return loadBuilder.build();
    }

    /**
     * Caches in memory and on disc regardless of use_mem_cache. RGB_565 stores 2 bytes per pixel
     * with no alpha, against 4 for ARGB_8888.
     */
    public static DisplayImageOptions getOptions() {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.ic_stub)    // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.ic_empty)    // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.ic_error)    // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory()    //  设置下载的图片是否缓存在内存中
                .cacheOnDisc()    //  设置下载的图片是否缓存在SD卡中
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        return options;
    }

    /**
     * Disc caching is always on and memory caching follows use_mem_cache. No placeholder images
     * are set, and fade-in runs for 2000 ms only when requested.
     */
    public static DisplayImageOptions getOptions(boolean isfadein) {
        DisplayImageOptions.Builder options = new DisplayImageOptions.Builder();
        if (use_mem_cache) {
            options.cacheInMemory();    //  设置下载的图片是否缓存在内存中
        }
        options.cacheOnDisc();    //  设置下载的图片是否缓存在SD卡中
        if (isfadein) {
            options.displayer(new FadeInBitmapDisplayer(2000));
        }
        return options.build();
    }

    /**
     * Like getOptions(), but the stub image is the caller's drawableId and the empty and error
     * images are the img_load drawables.
     */
    public static DisplayImageOptions getOptions(int drawableId) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showStubImage(drawableId)    // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.img_load_default)    // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.img_load_error)    // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory()    //  设置下载的图片是否缓存在内存中
                .cacheOnDisc()    //  设置下载的图片是否缓存在SD卡中
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        return options;
    }

    /**
     * Every call builds a new configuration and so rechecks free memory, which can clear
     * use_mem_cache. The loader returned is always the library's shared instance.
     */
    public static ImageLoader getImageLoader(Context context) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        ImageLoaderConfiguration config = getConfiguration(context);
        imageLoader.init(config);
        return imageLoader;
    }



}
