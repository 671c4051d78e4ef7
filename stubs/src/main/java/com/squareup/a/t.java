// Stand-in for Picasso's obfuscated Picasso class (com.squareup.a.t), not served by any registry: hands on to the real com.squareup.picasso.Picasso 2.5.2.
package com.squareup.a;

import android.content.Context;

import com.squareup.picasso.Picasso;

import java.io.File;

public class t {

    private final Picasso picasso;

    private t(Picasso picasso) {
        this.picasso = picasso;
    }

    /** Picasso.with: the shared instance. */
    public static t a(Context context) {
        return new t(Picasso.with(context));
    }

    /** load(String): an http(s) or file:// address. */
    public x a(String path) {
        return new x(picasso.load(path));
    }

    /** load(File). */
    public x a(File file) {
        return new x(picasso.load(file));
    }
}
