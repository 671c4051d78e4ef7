/*
 * Loads an image into an ImageView with Picasso, choosing how to read the source from the string's
 * prefix. It reports success or failure through an optional callback. The shorter overloads fill
 * in defaults: the placeholder doubles as the error image, and there is no callback.
 */
package com.mivobex.powertrain.util;

import android.text.TextUtils;
import android.widget.ImageView;

import java.io.File;

public class ImageLoader {
    public static void load(String url, ImageView view, int placeholderRes) {
        load(url, view, placeholderRes, placeholderRes);
    }

    public static void load(String url, ImageView view, int placeholderRes, int errorRes) {
        load(url, view, placeholderRes, errorRes, null);
    }

    public static void load(final String url, final ImageView view, int placeholderRes, int errorRes, final LoadCallback callback) {
        // An empty or null url never reaches Picasso: the error image is set directly when
        // nonzero, and onError receives that same empty value.
        if (TextUtils.isEmpty(url)) {
            if (errorRes != 0) {
                view.setImageResource(errorRes);
            }
            if (callback != null) {
                callback.onError(url);
            }
        } else {
            // A null view, or a view without a context, is skipped silently and the callback is
            // not called.
            if (view != null && view.getContext() != null) {
                com.squareup.picasso.RequestCreator requestCreator;
                if (url.startsWith("http")) {
                    requestCreator = com.squareup.picasso.Picasso.with(view.getContext()).load(url);
                } else if (url.startsWith("file:///")) {
                    requestCreator = com.squareup.picasso.Picasso.with(view.getContext()).load(url);
                } else {
                    File f = new File(url);
                    requestCreator = com.squareup.picasso.Picasso.with(view.getContext()).load(f);
                }
                // A resource id of 0 means no image of that kind is set.
                if (placeholderRes != 0) {
                    requestCreator.placeholder(placeholderRes);
                }
                if (errorRes != 0) {
                    requestCreator.error(errorRes);
                }
                // fit() resizes the image to the view's measured size.
                requestCreator.fit().into(view, new com.squareup.picasso.Callback() {
                    @Override public void onSuccess() {
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }
                    @Override public void onError() {
                        if (callback != null) {
                            callback.onError(url);
                        }
                    }
                });
            }
        }
    }
    
    public interface LoadCallback {
        public void onSuccess();

        public void onError(String url);
    }
}
