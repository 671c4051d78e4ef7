package com.mivobex.proto;

import java.io.IOException;

/**
 * Both strings must stay non-null, because the write and size methods call equals on them.
 */
public final class Pair extends com.c.b.a.c<Pair> {

    public String name;

    public String value;

    @Override
    public com.c.b.a.j a(com.c.b.a.a_2 input) throws IOException {
        return mergeFrom(input);
    }

    public Pair() {
        clear();
    }

    public Pair clear() {
        name = "";
        value = "";
        a = null;
        b_3 = -1;
        return this;
    }

    public void a(com.c.b.a.b output)
            throws IOException {
        // An empty string is omitted, and parsing leaves it at the cleared default, so empty and
        // absent look the same.
        if (!name.equals("")) {
            output.a(1, name);
        }
        if (!value.equals("")) {
            output.a(2, value);
        }
        super.a(output);
    }

    protected int a() {
        int size = super.a();
        if (!name.equals("")) {
            size += com.c.b.a.b.b(1, name);
        }
        if (!value.equals("")) {
            size += com.c.b.a.b.b(2, value);
        }
        return size;
    }

    public Pair mergeFrom(com.c.b.a.a_2 input) throws IOException {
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
                // A repeated tag overwrites the earlier value.
                case 10: {
                    name = input.k();
                    break;
                }
                case 18: {
                    value = input.k();
                    break;
                }
            }
        }
    }

}
