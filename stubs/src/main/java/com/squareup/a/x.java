// Stand-in for Picasso's obfuscated RequestCreator (com.squareup.a.x), not served by any registry: hands on to the real com.squareup.picasso.RequestCreator 2.5.2.
package com.squareup.a;

import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.RequestCreator;

public class x {

    private final RequestCreator request;

    x(RequestCreator request) {
        this.request = request;
    }

    /** placeholder(int). */
    public x a(int placeholderRes) {
        request.placeholder(placeholderRes);
        return this;
    }

    /** error(int). */
    public x b(int errorRes) {
        request.error(errorRes);
        return this;
    }

    /** fit(): resizes the image to the view's size. */
    public x b() {
        request.fit();
        return this;
    }

    /** into(ImageView, Callback). */
    public void a(ImageView view, final e callback) {
        request.into(view, callback == null ? null : new Callback() {
            @Override
            public void onSuccess() {
                callback.a();
            }

            @Override
            public void onError() {
                callback.b();
            }
        });
    }
}
