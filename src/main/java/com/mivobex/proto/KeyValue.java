package com.mivobex.proto;

import java.io.IOException;

public final class KeyValue extends com.c.b.a.c<KeyValue> {

    public String key;

    public String value;

    @Override
    public com.c.b.a.j a(com.c.b.a.a_2 input) throws IOException {
        return mergeFrom(input);
    }

    public KeyValue() {
        clear();
    }

    public KeyValue clear() {
        key = "";
        value = "";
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
        return size;
    }

    public KeyValue mergeFrom(com.c.b.a.a_2 input) throws IOException {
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
            }
        }
    }

}
