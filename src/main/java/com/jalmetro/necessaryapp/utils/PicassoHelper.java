/*
 * Holds one shared Picasso instance and loads images into views, trying the cache before the
 * network. init builds the instance once; until then, or after shutdown, getInstance returns null
 * and every load and scroll call does nothing. Each load first reads only from the local disk
 * cache and, if that fails, retries from the network. Every request carries the same PAGE_TAG, so
 * PicassoOnScrollListener can pause and resume all of them together while a RecyclerView scrolls.
 */
package com.jalmetro.necessaryapp.utils;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.jalmetro.necessaryapp.widget.ImageTransform;
import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.OkHttpDownloader;
import com.squareup.picasso.Picasso;

/**
 * picasso帮助类
 */

public class PicassoHelper {
    /**
     * Null before init and after shutdown; every caller checks it before use.
     */
    public static Picasso instance = null;

    public static Picasso getInstance() {
        return instance;
    }

    /**
     * Synchronized so concurrent first calls build only one instance; later calls are ignored even
     * with a different context. The OkHttp downloader's disk cache is capped at Integer.MAX_VALUE
     * bytes.
     */
    public synchronized static void init(Context context) {
        if (instance == null) {
            Picasso.Builder builder = new Picasso.Builder(context.getApplicationContext());
            builder.downloader(new OkHttpDownloader(context, Integer.MAX_VALUE));
            instance = builder.build();
        }
    }

    public static void loadImage(final ImageView imageView, final Uri uri, final int placeholderResId) {
        // The memory cache is neither read nor written, so each bind decodes again; the OFFLINE
        // policy limits this first attempt to what is already cached on disk.
        if (getInstance() != null) {
            getInstance()
                    .load(uri)
                    .priority(Picasso.Priority.HIGH)
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .networkPolicy(NetworkPolicy.OFFLINE)
                    .tag(PicassoHelper.PicassoOnScrollListener.PAGE_TAG)
                    .placeholder(placeholderResId)//占位图
                    .error(placeholderResId)//设置错误时显示的图片
                    .transform(new ImageTransform())
                    .into(imageView, new Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError() {
                            // Fallback after the offline attempt fails: NO_CACHE skips the disk
                            // cache read and goes to the network, without HIGH priority. The
                            // instance is checked again because shutdown may have run meanwhile.
                            if (getInstance() != null) {
                                getInstance()
                                        .load(uri)
                                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                                        .networkPolicy(NetworkPolicy.NO_CACHE)
                                        .tag(PicassoHelper.PicassoOnScrollListener.PAGE_TAG)
                                        .placeholder(placeholderResId)//占位图
                                        .error(placeholderResId)//设置错误时显示的图片
                                        .transform(new ImageTransform())
                                        .into(imageView);
                            }
                        }
                    });
        }
    }

    public static void loadImageWithoutTransform(final ImageView imageView, final Uri uri, final int placeholderResId) {
        // Same two-step offline-then-network load as loadImage, but without ImageTransform.
        if (getInstance() != null) {
            getInstance()
                    .load(uri)
                    .priority(Picasso.Priority.HIGH)
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .networkPolicy(NetworkPolicy.OFFLINE)
                    .tag(PicassoHelper.PicassoOnScrollListener.PAGE_TAG)
                    .placeholder(placeholderResId)//占位图
                    .error(placeholderResId)//设置错误时显示的图片
                    .into(imageView, new Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError() {
                            if (getInstance() != null) {
                                getInstance()
                                        .load(uri)
                                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                                        .networkPolicy(NetworkPolicy.NO_CACHE)
                                        .tag(PicassoHelper.PicassoOnScrollListener.PAGE_TAG)
                                        .placeholder(placeholderResId)//占位图
                                        .error(placeholderResId)//设置错误时显示的图片
                                        .into(imageView);
                            }
                        }
                    });
        }
    }

    /**
     * Clears the field after shutting down so a later init can build a new instance.
     */
    public static void shutdown() {
        if (instance != null) {
            instance.shutdown();
            instance = null;
        }
    }

    public static class PicassoOnScrollListener extends RecyclerView.OnScrollListener {
        /**
         * One tag shared by every request from this helper, so pausing it pauses all of them.
         */
        static final Object PAGE_TAG = new Object();
        private static final int RESUME_DELAY_MS = 300;
        private Runnable resumeTask = null;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (getInstance() != null) {
                // Idle: cancel the pending delayed resume and resume at once.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    recyclerView.removeCallbacks(resumeTask);
                    getInstance().resumeTag(PAGE_TAG);
                } else if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    // Fling: resume after RESUME_DELAY_MS (300 ms) instead of waiting for idle;
                    // resumeTask keeps only the most recently posted Runnable.
                    resumeTask = new Runnable() {
                        @Override
                        public void run() {
                            // shutdown() may run before the delay ends.
                            if (getInstance() != null) {
                                getInstance().resumeTag(PAGE_TAG);
                            }
                        }
                    };

                    recyclerView.postDelayed(resumeTask, RESUME_DELAY_MS);
                } else {
                    // Dragging: pause all tagged requests until the list settles or goes idle.
                    getInstance().pauseTag(PAGE_TAG);
                }
            }
        }
    }

}
