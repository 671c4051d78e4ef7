package com.mivobex.proto;

import java.io.IOException;

/**
 * kind and priority are range-checked only when parsed. Values set directly are written as they
 * are.
 */
public final class Record2 extends com.c.b.a.c<Record2> {

    public int kind;

    public String title;

    public String summary;

    public String url;

    public int priority;

    public long timestampMillis;

    @Override
    public com.c.b.a.j a(com.c.b.a.a_2 input) throws IOException {
        return mergeFrom(input);
    }

    public Record2() {
        clear();
    }

    public Record2 clear() {
        kind = 0;
        title = "";
        summary = "";
        url = "";
        priority = 0;
        timestampMillis = 0L;
        a = null;
        b_3 = -1;
        return this;
    }

    /**
     * Each field is written only when it differs from its cleared default, and a() must use the
     * same tests.
     */
    public void a(com.c.b.a.b output)
            throws IOException {
        if (kind != 0) {
            output.a(1, kind);
        }
        if (!title.equals("")) {
            output.a(2, title);
        }
        if (!summary.equals("")) {
            output.a(3, summary);
        }
        if (!url.equals("")) {
            output.a(4, url);
        }
        if (priority != 0) {
            output.a(5, priority);
        }
        if (timestampMillis != 0L) {
            output.b(6, timestampMillis);
        }
        super.a(output);
    }

    protected int a() {
        int size = super.a();
        if (kind != 0) {
            size += com.c.b.a.b.g(1, kind);
        }
        if (!title.equals("")) {
            size += com.c.b.a.b.b(2, title);
        }
        if (!summary.equals("")) {
            size += com.c.b.a.b.b(3, summary);
        }
        if (!url.equals("")) {
            size += com.c.b.a.b.b(4, url);
        }
        if (priority != 0) {
            size += com.c.b.a.b.g(5, priority);
        }
        // A timestamp of 0 is not written, so zero and unset cannot be told apart after parsing.
        if (timestampMillis != 0L) {
            size += com.c.b.a.b.g(6, timestampMillis);
        }
        return size;
    }

    public Record2 mergeFrom(com.c.b.a.a_2 input) throws IOException {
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
                // kind keeps only 0 to 7. Out-of-range values are dropped, and the field keeps its
                // prior value.
                case 8: {
                    int value = input.g();
                    switch (value) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                            kind = value;
                            break;
                        default:
                            break;
                    }
                    break;
                }
                case 18: {
                    title = input.k();
                    break;
                }
                case 26: {
                    summary = input.k();
                    break;
                }
                case 34: {
                    url = input.k();
                    break;
                }
                // Tag 40 is field 5, varint (5 << 3 | 0). Only 0, 1 and 2 are kept for priority.
                case 40: {
                    int value = input.g();
                    switch (value) {
                        case 0:
                        case 1:
                        case 2:
                            priority = value;
                            break;
                        default:
                            break;
                    }
                    break;
                }
                // Tag 48 is field 6, varint (6 << 3 | 0).
                case 48: {
                    timestampMillis = input.f();
                    break;
                }
            }
        }
    }

}
