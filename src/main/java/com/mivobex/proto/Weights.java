package com.mivobex.proto;

import java.io.IOException;

/**
 * Message whose fields no caller reads. Every field is kept as an unknown field and written back
 * unchanged.
 */
public final class Weights extends com.c.b.a.c<Weights> {

    @Override
    public com.c.b.a.j a(com.c.b.a.a_2 input) throws IOException {
        return mergeFrom(input);
    }

    public static Weights[] emptyArray() {
        if (emptyArrayCache == null) {
            synchronized (com.c.b.a.g.c) {
                if (emptyArrayCache == null) {
                    emptyArrayCache = new Weights[0];
                }
            }
        }
        return emptyArrayCache;
    }

    private static volatile Weights[] emptyArrayCache;

    public Weights() {
        clear();
    }

    public Weights clear() {
        a = null;
        b_3 = -1;
        return this;
    }

    public Weights mergeFrom(com.c.b.a.a_2 input) throws IOException {
        while (true) {
            int tag = input.a();
            switch (tag) {
                case 0:
                    return this;
                default: {
                    if (!a(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }
}
