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
        if (TextUtils.isEmpty(url)) {
            if (errorRes != 0) {
                view.setImageResource(errorRes);
            }
            if (callback != null) {
                callback.onError(url);
            }
        } else {
            if (view != null && view.getContext() != null) {
                com.squareup.a.x requestCreator;
                if (url.startsWith("http")) {
                    requestCreator = com.squareup.a.t.a(view.getContext()).a(url);
                } else if (url.startsWith("file:///")) {
                    requestCreator = com.squareup.a.t.a(view.getContext()).a(url);
                } else {
                    File f = new File(url);
                    requestCreator = com.squareup.a.t.a(view.getContext()).a(f);
                }
                if (placeholderRes != 0) {
                    requestCreator.a(placeholderRes);
                }
                if (errorRes != 0) {
                    requestCreator.b(errorRes);
                }
                requestCreator.b().a(view, new com.squareup.a.e() {
                    @Override public void a() {
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }
                    @Override public void b() {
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
