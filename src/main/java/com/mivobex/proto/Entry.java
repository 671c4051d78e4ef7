package com.mivobex.proto;

import java.io.IOException;

/**
 * Message with an int type (field 1) and an int value (field 2). 0 is not written.
 */
public final class Entry extends com.c.b.a.c<Entry> {

    public int type;
    public int value;

    @Override
    public com.c.b.a.j a(com.c.b.a.a_2 input) throws IOException {
        return mergeFrom(input);
    }

    public static Entry[] defaultArray() {
        if (cache == null) {
            synchronized (com.c.b.a.g.c) {
                if (cache == null) {
                    cache = new Entry[0];
                }
            }
        }
        return cache;
    }

    private static volatile Entry[] cache;

    public Entry() {
        clear();
    }

    public Entry clear() {
        type = 0;
        value = 0;
        a = null;
        b_3 = -1;
        return this;
    }

    @Override
    public void a(com.c.b.a.b output) throws IOException {
        if (type != 0) {
            output.a(1, type);
        }
        if (value != 0) {
            output.a(2, value);
        }
        super.a(output);
    }

    @Override
    protected int a() {
        int size = super.a();
        if (type != 0) {
            size += com.c.b.a.b.g(1, type);
        }
        if (value != 0) {
            size += com.c.b.a.b.g(2, value);
        }
        return size;
    }

    public Entry mergeFrom(com.c.b.a.a_2 input) throws IOException {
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
                case 8: {
                    type = input.g();
                    break;
                }
                case 16: {
                    value = input.g();
                    break;
                }
            }
        }
    }
}
