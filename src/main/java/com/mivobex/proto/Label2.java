package com.mivobex.proto;

import java.io.IOException;

/**
 * label must be non-null, because the write and size methods call equals on it. An empty label is
 * not written.
 */
public final class Label2 extends com.c.b.a.c<Label2> {

    public String label;

    @Override
    public com.c.b.a.j a(com.c.b.a.a_2 input) throws IOException {
        return mergeFrom(input);
    }

    public Label2() {
        clear();
    }

    public Label2 clear() {
        label = "";
        a = null;
        b_3 = -1;
        return this;
    }

    public void a(com.c.b.a.b output)
            throws IOException {
        if (!label.equals("")) {
            output.a(1, label);
        }
        super.a(output);
    }

    protected int a() {
        int size = super.a();
        if (!label.equals("")) {
            size += com.c.b.a.b.b(1, label);
        }
        return size;
    }

    public Label2 mergeFrom(com.c.b.a.a_2 input) throws IOException {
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
                // Tag 10 is field 1, length-delimited (1 << 3 | 2). A repeated tag overwrites the
                // earlier label.
                case 10: {
                    label = input.k();
                    break;
                }
            }
        }
    }

}
