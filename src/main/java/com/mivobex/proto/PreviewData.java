package com.mivobex.proto;

import java.io.IOException;

/**
 * A preview of one action of a daily plan.
 */
public final class PreviewData extends com.c.b.a.c<PreviewData> {

    public int actionId;
    public boolean isNew;
    public long sortingValue;

    @Override
    public com.c.b.a.j a(com.c.b.a.a_2 input) throws IOException {
        return mergeFrom(input);
    }

    public static PreviewData[] emptyArray() {
        if (emptyArrayCache == null) {
            synchronized (com.c.b.a.g.c) {
                if (emptyArrayCache == null) {
                    emptyArrayCache = new PreviewData[0];
                }
            }
        }
        return emptyArrayCache;
    }

    private static volatile PreviewData[] emptyArrayCache;

    public PreviewData() {
        clear();
    }

    public PreviewData clear() {
        actionId = 0;
        isNew = false;
        sortingValue = 0L;
        a = null;
        b_3 = -1;
        return this;
    }

    @Override
    public void a(com.c.b.a.b output) throws IOException {
        if (actionId != 0) {
            output.a(1, actionId);
        }
        if (isNew) {
            output.a(2, isNew);
        }
        if (sortingValue != 0L) {
            output.b(3, sortingValue);
        }
        super.a(output);
    }

    @Override
    protected int a() {
        int size = super.a();
        if (actionId != 0) {
            size += com.c.b.a.b.g(1, actionId);
        }
        if (isNew) {
            size += com.c.b.a.b.b(2, isNew);
        }
        if (sortingValue != 0L) {
            size += com.c.b.a.b.g(3, sortingValue);
        }
        return size;
    }

    public PreviewData mergeFrom(com.c.b.a.a_2 input) throws IOException {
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
                    actionId = input.g();
                    break;
                }
                case 16: {
                    isNew = input.j();
                    break;
                }
                case 24: {
                    sortingValue = input.f();
                    break;
                }
            }
        }
    }
}
