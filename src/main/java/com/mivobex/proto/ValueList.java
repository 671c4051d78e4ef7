package com.mivobex.proto;

import java.io.IOException;

/**
 * Each Value is written as its own field 1 entry. Null entries are skipped on write, so they are
 * lost.
 */
public final class ValueList extends com.c.b.a.c<ValueList> {

    public Value[] values;

    @Override
    public com.c.b.a.j a(com.c.b.a.a_2 input) throws IOException {
        return mergeFrom(input);
    }

    public ValueList() {
        clear();
    }

    /**
     * Cleared lists share the one zero-length array returned by Value.emptyArray().
     */
    public ValueList clear() {
        values = Value.emptyArray();
        a = null;
        b_3 = -1;
        return this;
    }

    public void a(com.c.b.a.b output)
            throws IOException {
        if (values != null
                && values.length > 0) {
            for (int i = 0; i < values.length; i++) {
                Value element = values[i];
                if (element != null) {
                    output.b(1, element);
                }
            }
        }
        super.a(output);
    }

    protected int a() {
        int size = super.a();
        if (values != null
                && values.length > 0) {
            for (int i = 0; i < values.length; i++) {
                Value element = values[i];
                if (element != null) {
                    size += com.c.b.a.b
                            .d(1, element);
                }
            }
        }
        return size;
    }

    public ValueList mergeFrom(com.c.b.a.a_2 input) throws IOException {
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
                // Tag 10 is field 1, length-delimited (1 << 3 | 2). New values are appended after
                // those already held, so parsing into a non-empty list extends it.
                case 10: {
                    int arrayLength = com.c.b.a.n.a(input, 10);
                    int i = values == null ? 0 : values.length;
                    Value[] newArray = new Value[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(values, 0, newArray, 0, i);
                    }
                    // Every element but the last is followed by the outer loop's tag-fetching
                    // call. The last leaves the following tag for the outer loop.
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new Value();
                        input.a(newArray[i]);
                        input.a();
                    }

                    newArray[i] = new Value();
                    input.a(newArray[i]);
                    values = newArray;
                    break;
                }
            }
        }
    }

}
