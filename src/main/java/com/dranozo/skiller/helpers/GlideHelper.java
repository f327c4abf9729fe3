/*
 * Wraps Glide requests that load a URL, file path or Uri into an ImageView with center-crop or
 * fit-center scaling, and reports the outcome to an optional callback. Each public method first
 * checks the activity through canLoad and returns silently, with no callback, when the activity is
 * null or destroyed. Bitmap loads share loadBitmap, which attaches a listener that forwards either
 * the decoded Bitmap or a failure to IBitmapImageLoadingCallback. The drawable URL load uses
 * IImageLoadingCallback instead, which also hears when loading starts. Every listener returns
 * false, so Glide still sets the image or the error drawable itself.
 */
package com.dranozo.skiller.helpers;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dranozo.skiller.interfaces.IImageLoadingCallback;

import java.io.File;

/**
 * Glide loads into image views. Loads for a missing or destroyed activity are skipped, since Glide
 * rejects them.
 */
public final class GlideHelper {

    /**
     * onResourceReady receives the decoded Bitmap; onLoadingFailed receives no error detail.
     */
    public interface IBitmapImageLoadingCallback {
        void onResourceReady(Bitmap bitmap);

        void onLoadingFailed();
    }

    /**
     * Only static helpers; the class has no instances.
     */
    private GlideHelper() {
    }

    private static boolean canLoad(Activity activity) {
        return activity != null && !activity.isDestroyed();
    }

    public static void loadImageCenterCropWithGlide(Activity activity, ImageView imageView, String url) {
        loadImageCenterCropWithGlide(activity, imageView, url, null);
    }

    public static void loadImageCenterCropWithGlide(Activity activity, ImageView imageView, String url,
                                                    IImageLoadingCallback callback) {
        // Returning here skips the callback entirely, so a caller waiting for onStartLoading or a
        // result hears nothing.
        if (!canLoad(activity)) return;
        // Runs synchronously before the request is queued; completion or failure arrives later
        // through the listener.
        if (callback != null) callback.onStartLoading();
        Glide.with(activity).load(url).centerCrop().listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                if (callback != null) callback.onLoadFailed(e);
                // False lets Glide carry on with its own failure handling for the view.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                if (callback != null) callback.onLoadingComplete();
                // False lets Glide place the drawable into imageView after the callback runs.
                return false;
            }
        }).into(imageView);
    }

    public static void loadImageFileCenterCropWithGlide(Activity activity, ImageView imageView, String filePath) {
        if (!canLoad(activity)) return;
        // filePath must be non-null here, since new File(null) throws NullPointerException. This
        // method offers no callback.
        Glide.with(activity).load(new File(filePath)).centerCrop().into(imageView);
    }

    public static void loadBitmapImageFilePathCenterCropWithGlide(Activity activity, ImageView imageView, String filePath,
                                                                  IBitmapImageLoadingCallback callback) {
        // -1 means no placeholder, and the null transformation falls back to center crop.
        loadBitmapImageFilePathCenterCropWithGlide(activity, imageView, filePath, null, -1, callback);
    }

    /**
     * transformation replaces the center crop when given; placeholderRes is used when not -1.
     */
    public static void loadBitmapImageFilePathCenterCropWithGlide(Activity activity, ImageView imageView, String filePath,
                                                                  Transformation<Bitmap> transformation, int placeholderRes,
                                                                  IBitmapImageLoadingCallback callback) {
        if (!canLoad(activity)) return;
        // A null path is loaded as a null model, which Glide treats as a failed load, so the
        // callback gets onLoadingFailed.
        RequestBuilder<Bitmap> request = Glide.with(activity).asBitmap().load(filePath == null ? null : new File(filePath));
        // A given transformation is applied instead of the center crop, not after it.
        request = transformation != null ? request.transform(transformation) : request.centerCrop();
        // Any value other than -1 is used as the drawable resource shown while the load runs.
        if (placeholderRes != -1) request = request.placeholder(placeholderRes);
        loadBitmap(request, imageView, callback);
    }

    public static void loadImageBitmapFitCenterWithGlide(Activity activity, ImageView imageView, String url,
                                                         IBitmapImageLoadingCallback callback) {
        if (!canLoad(activity)) return;
        loadBitmap(Glide.with(activity).asBitmap().load(url).fitCenter(), imageView, callback);
    }

    public static void loadBitmapFromUriCenterCropWithGlide(Activity activity, ImageView imageView, Uri uri,
                                                            IBitmapImageLoadingCallback callback) {
        if (!canLoad(activity)) return;
        loadBitmap(Glide.with(activity).asBitmap().load(uri).centerCrop(), imageView, callback);
    }

    /**
     * callback may be null; both listener paths check it before calling.
     */
    private static void loadBitmap(RequestBuilder<Bitmap> request, ImageView imageView, IBitmapImageLoadingCallback callback) {
        request.listener(new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                if (callback != null) callback.onLoadingFailed();
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                if (callback != null) callback.onResourceReady(resource);
                return false;
            }
        }).into(imageView);
    }
}
