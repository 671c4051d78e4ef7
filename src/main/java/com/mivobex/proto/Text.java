package com.mivobex.proto;

import java.io.IOException;

/**
 * text must be non-null, because equals is called on it when writing and sizing. An empty text is
 * never written.
 */
public final class Text extends com.c.b.a.c<Text> {

    public String text;

    @Override
    public com.c.b.a.j a(com.c.b.a.a_2 input) throws IOException {
        return mergeFrom(input);
    }

    public Text() {
        clear();
    }

    public Text clear() {
        text = "";
        a = null;
        b_3 = -1;
        return this;
    }

    public void a(com.c.b.a.b output)
            throws IOException {
        if (!text.equals("")) {
            output.a(1, text);
        }
        super.a(output);
    }

    protected int a() {
        int size = super.a();
        if (!text.equals("")) {
            size += com.c.b.a.b.b(1, text);
        }
        return size;
    }

    public Text mergeFrom(com.c.b.a.a_2 input) throws IOException {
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
                // Tag 10 is field 1, length-delimited (1 << 3 | 2). A later occurrence replaces
                // the earlier string.
                case 10: {
                    text = input.k();
                    break;
                }
            }
        }
    }

}
