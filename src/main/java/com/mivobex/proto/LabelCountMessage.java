package com.mivobex.proto;

import java.io.IOException;

public final class LabelCountMessage extends com.c.b.a.c<LabelCountMessage> {

    private static volatile LabelCountMessage[] emptyArrayCache;

    /**
     * Returns one shared zero-length array. The volatile field with the second null check under
     * the lock ensures a single instance.
     */
    public static LabelCountMessage[] emptyArray() {
        if (emptyArrayCache == null) {
            synchronized (com.c.b.a.g.c) {
                if (emptyArrayCache == null) {
                    emptyArrayCache = new LabelCountMessage[0];
                }
            }
        }
        return emptyArrayCache;
    }

    public String label;

    public int minCount;

    public int maxCount;

    public LabelCountMessage() {
        clear();
    }

    public LabelCountMessage clear() {
        // label must stay non-null, because a() and the size method call equals on it.
        label = "";
        minCount = 0;
        maxCount = 0;
        a = null;
        b_3 = -1;
        return this;
    }

    @Override
    public void a(com.c.b.a.b output) throws IOException {
        // An empty label and zero counts are not written, so they read back as the defaults.
        if (!label.equals("")) {
            output.a(1, label);
        }
        if (minCount != 0) {
            output.a(2, minCount);
        }
        if (maxCount != 0) {
            output.a(3, maxCount);
        }
        super.a(output);
    }

    @Override
    protected int a() {
        int size = super.a();
        if (!label.equals("")) {
            size += com.c.b.a.b.b(1, label);
        }
        if (minCount != 0) {
            size += com.c.b.a.b.g(2, minCount);
        }
        if (maxCount != 0) {
            size += com.c.b.a.b.g(3, maxCount);
        }
        return size;
    }

    @Override
    public com.c.b.a.j a(com.c.b.a.a_2 input) throws IOException {
        return readFields(input);
    }

    public LabelCountMessage readFields(com.c.b.a.a_2 input) throws IOException {
        while (true) {
            int tag = input.a();
            switch (tag) {
                default:
                    if (!a(input, tag)) {
                        return this;
                    }
                    break;
                case 0:
                    return this;
                // Tags 10, 16 and 24 are fields 1 to 3. minCount and maxCount are kept as read,
                // with no check of order or sign.
                case 10: {
                    label = input.k();
                    break;
                }
                case 16: {
                    minCount = input.g();
                    break;
                }
                case 24: {
                    maxCount = input.g();
                    break;
                }
            }
        }
    }

}
