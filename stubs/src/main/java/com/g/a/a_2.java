// Stand-in: com.g.a.a_2, the DialogPlus-style dialog under its obfuscated name (the app's
// com.widget.dialog.PhotoDialog is the same class renamed and extends this one). Static a(Context) starts a
// builder; on the dialog a() shows and c() dismisses.
package com.g.a;

import android.content.Context;

import com.widget.dialog.DialogBuilder;
import com.widget.dialog.PhotoDialog;

public abstract class a_2 {

    public static Builder a(Context context) {
        return new Builder(PhotoDialog.newDialog(context));
    }

    /** show */
    public abstract void a();

    /** dismiss */
    public abstract void c();

    /** The builder: a(k) click listener, a(r) content layout, a(int) gravity, a() create. */
    public static class Builder {
        private final DialogBuilder builder;

        Builder(DialogBuilder builder) {
            this.builder = builder;
        }

        public Builder a(k listener) {
            builder.setOnClickListener(listener);
            return this;
        }

        public Builder a(r holder) {
            builder.setContentHolder(holder);
            return this;
        }

        public Builder a(int gravity) {
            builder.setGravity(gravity);
            return this;
        }

        public a_2 a() {
            return builder.create();
        }
    }
}
