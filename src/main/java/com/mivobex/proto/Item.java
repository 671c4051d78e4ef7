package com.mivobex.proto;

import java.io.IOException;

/**
 * One body photo record: image key or URL (field 1), weight (field 2) and creation time
 * (field 3).
 */
public final class Item extends com.c.b.a.c<Item> {

    public String name;
    public int count;
    public com.c.b.a.l details;

    @Override
    public com.c.b.a.j a(com.c.b.a.a_2 input) throws IOException {
        return mergeFrom(input);
    }

    public Item() {
        clear();
    }

    public Item clear() {
        name = "";
        count = 0;
        details = null;
        a = null;
        b_3 = -1;
        return this;
    }

    @Override
    public void a(com.c.b.a.b output) throws IOException {
        if (!name.equals("")) {
            output.a(1, name);
        }
        if (count != 0) {
            output.a(2, count);
        }
        if (details != null) {
            output.b(3, details);
        }
        super.a(output);
    }

    @Override
    protected int a() {
        int size = super.a();
        if (!name.equals("")) {
            size += com.c.b.a.b.b(1, name);
        }
        if (count != 0) {
            size += com.c.b.a.b.g(2, count);
        }
        if (details != null) {
            size += com.c.b.a.b.d(3, details);
        }
        return size;
    }

    public Item mergeFrom(com.c.b.a.a_2 input) throws IOException {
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
                case 10: {
                    name = input.k();
                    break;
                }
                case 16: {
                    count = input.g();
                    break;
                }
                case 26: {
                    if (details == null) {
                        details = new com.c.b.a.l();
                    }
                    input.a(details);
                    break;
                }
            }
        }
    }
}
