package com.mivobex.proto;

import java.io.IOException;

public final class IntPairMessage extends com.c.b.a.c<IntPairMessage> {

    private static volatile IntPairMessage[] emptyArrayCache;

    /**
     * One shared zero-length array for all callers. The volatile field and the double null check
     * ensure it is created once.
     */
    public static IntPairMessage[] emptyArray() {
        if (emptyArrayCache == null) {
            synchronized (com.c.b.a.g.c) {
                if (emptyArrayCache == null) {
                    emptyArrayCache = new IntPairMessage[0];
                }
            }
        }
        return emptyArrayCache;
    }

    public int minValue;

    public int maxValue;

    public IntPairMessage() {
        clear();
    }

    public IntPairMessage clear() {
        minValue = 0;
        maxValue = 0;
        a = null;
        b_3 = -1;
        return this;
    }

    @Override
    public void a(com.c.b.a.b output) throws IOException {
        // Zero values are not written, so a pair of zeros adds nothing beyond what super writes.
        if (minValue != 0) {
            output.a(1, minValue);
        }
        if (maxValue != 0) {
            output.a(2, maxValue);
        }
        super.a(output);
    }

    @Override
    protected int a() {
        int size = super.a();
        if (minValue != 0) {
            size += com.c.b.a.b.g(1, minValue);
        }
        if (maxValue != 0) {
            size += com.c.b.a.b.g(2, maxValue);
        }
        return size;
    }

    @Override
    public com.c.b.a.j a(com.c.b.a.a_2 input) throws IOException {
        return readFields(input);
    }

    public IntPairMessage readFields(com.c.b.a.a_2 input) throws IOException {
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
                // Tags 8 and 16 are fields 1 and 2 as varints. minValue and maxValue are stored as
                // read. Nothing checks their order.
                case 8: {
                    minValue = input.g();
                    break;
                }
                case 16: {
                    maxValue = input.g();
                    break;
                }
            }
        }
    }

}
