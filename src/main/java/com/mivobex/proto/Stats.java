package com.mivobex.proto;

import java.io.IOException;

/**
 * One best record of an action; mode 1 maps a quantity (minValue) to its best (maxValue).
 */
public final class Stats extends com.c.b.a.c<Stats> {

    public int mode;
    public int minValue;
    public int maxValue;

    @Override
    public com.c.b.a.j a(com.c.b.a.a_2 input) throws IOException {
        return mergeFrom(input);
    }

    public static Stats[] emptyArray() {
        if (emptyArrayCache == null) {
            synchronized (com.c.b.a.g.c) {
                if (emptyArrayCache == null) {
                    emptyArrayCache = new Stats[0];
                }
            }
        }
        return emptyArrayCache;
    }

    private static volatile Stats[] emptyArrayCache;

    public Stats() {
        clear();
    }

    public Stats clear() {
        mode = 0;
        minValue = 0;
        maxValue = 0;
        a = null;
        b_3 = -1;
        return this;
    }

    @Override
    public void a(com.c.b.a.b output) throws IOException {
        if (mode != 0) {
            output.a(1, mode);
        }
        if (minValue != 0) {
            output.a(2, minValue);
        }
        if (maxValue != 0) {
            output.a(3, maxValue);
        }
        super.a(output);
    }

    @Override
    protected int a() {
        int size = super.a();
        if (mode != 0) {
            size += com.c.b.a.b.g(1, mode);
        }
        if (minValue != 0) {
            size += com.c.b.a.b.g(2, minValue);
        }
        if (maxValue != 0) {
            size += com.c.b.a.b.g(3, maxValue);
        }
        return size;
    }

    public Stats mergeFrom(com.c.b.a.a_2 input) throws IOException {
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
                    mode = input.g();
                    break;
                }
                case 16: {
                    minValue = input.g();
                    break;
                }
                case 24: {
                    maxValue = input.g();
                    break;
                }
            }
        }
    }
}
