package com.mivobex.proto;

import java.io.IOException;

public final class StringArrayMessage extends com.c.b.a.c<StringArrayMessage> {

    private static volatile StringArrayMessage[] emptyArrayCache;

    /**
     * Returns one shared zero-length array. The volatile field and the second null check under the
     * lock on com.c.b.a.g.c make every caller see the same instance once it is set.
     */
    public static StringArrayMessage[] emptyArray() {
        if (emptyArrayCache == null) {
            synchronized (com.c.b.a.g.c) {
                if (emptyArrayCache == null) {
                    emptyArrayCache = new StringArrayMessage[0];
                }
            }
        }
        return emptyArrayCache;
    }

    public int version;

    public String[] values;

    public StringArrayMessage() {
        clear();
    }

    public StringArrayMessage clear() {
        version = 0;
        values = com.c.b.a.n.f;
        a = null;
        b_3 = -1;
        return this;
    }

    @Override
    public void a(com.c.b.a.b output) throws IOException {
        // A zero version is not written, so it reads back as the default 0.
        if (version != 0) {
            output.a(1, version);
        }
        // Null entries are skipped here and in a(), so the written bytes and the computed size
        // stay in step.
        if (values != null && values.length > 0) {
            for (int i = 0; i < values.length; i++) {
                String element = values[i];
                if (element != null) {
                    output.a(2, element);
                }
            }
        }
        super.a(output);
    }

    @Override
    protected int a() {
        int size = super.a();
        if (version != 0) {
            size += com.c.b.a.b.g(1, version);
        }
        if (values != null && values.length > 0) {
            int dataSize = 0;
            int dataCount = 0;
            for (int i = 0; i < values.length; i++) {
                String element = values[i];
                if (element != null) {
                    dataCount++;
                    dataSize += com.c.b.a.b.b(element);
                }
            }
            size += dataSize;
            // Tag 18 is field 2 with wire type 2 (2 << 3 | 2). It fits in one byte, so each
            // non-null element adds one byte.
            size += 1 * dataCount;
        }
        return size;
    }

    @Override
    public com.c.b.a.j a(com.c.b.a.a_2 input) throws IOException {
        return readFields(input);
    }

    public StringArrayMessage readFields(com.c.b.a.a_2 input) throws IOException {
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
                case 8: {
                    version = input.g();
                    break;
                }
                // Strings are appended after any already held, so a second occurrence of field 2
                // adds to values rather than replacing it.
                case 18: {
                    int arrayLength = com.c.b.a.n.a(input, 18);
                    int i = values == null ? 0 : values.length;
                    String[] newArray = new String[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(values, 0, newArray, 0, i);
                    }
                    // Between elements, the call that yields tag is made again. The last element
                    // is read without it, so the loop top reads the next tag. Assumes arrayLength
                    // is at least one.
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = input.k();
                        input.a();
                    }
                    newArray[i] = input.k();
                    values = newArray;
                    break;
                }
            }
        }
    }

}
