package com.mivobex.proto;

import java.io.IOException;

public final class Preference extends com.c.b.a.c<Preference> {

    public String key;

    public String value;

    public int level;

    @Override
    public com.c.b.a.j a(com.c.b.a.a_2 input) throws IOException {
        return mergeFrom(input);
    }

    public Preference() {
        clear();
    }

    public Preference clear() {
        key = "";
        value = "";
        level = 0;
        a = null;
        b_3 = -1;
        return this;
    }

    public void a(com.c.b.a.b output)
            throws IOException {
        if (!key.equals("")) {
            output.a(1, key);
        }
        if (!value.equals("")) {
            output.a(2, value);
        }
        if (level != 0) {
            output.a(3, level);
        }
        super.a(output);
    }

    protected int a() {
        int size = super.a();
        if (!key.equals("")) {
            size += com.c.b.a.b.b(1, key);
        }
        if (!value.equals("")) {
            size += com.c.b.a.b.b(2, value);
        }
        if (level != 0) {
            size += com.c.b.a.b.g(3, level);
        }
        return size;
    }

    public Preference mergeFrom(com.c.b.a.a_2 input) throws IOException {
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
                    key = input.k();
                    break;
                }
                case 18: {
                    value = input.k();
                    break;
                }
                case 24: {
                    level = input.g();
                    break;
                }
            }
        }
    }

}
