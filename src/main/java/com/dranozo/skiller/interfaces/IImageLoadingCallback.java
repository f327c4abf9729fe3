/*
 * Declares callbacks for the start, completion and failure of image loading, with a GlideException
 * passed on failure.
 */
package com.dranozo.skiller.interfaces;

import com.bumptech.glide.load.engine.GlideException;

public interface IImageLoadingCallback {
    void onLoadFailed(GlideException errorMessage);
    void onLoadingComplete();
    void onStartLoading();
}
