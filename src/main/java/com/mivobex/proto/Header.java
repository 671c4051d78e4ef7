package com.mivobex.proto;

import java.io.IOException;

/**
 * Message whose fields no caller reads. Every field is kept as an unknown field and written back
 * unchanged.
 */
public final class Header extends com.c.b.a.c<Header> {

    @Override
    public com.c.b.a.j a(com.c.b.a.a_2 input) throws IOException {
        return mergeFrom(input);
    }

    public Header() {
        clear();
    }

    public Header clear() {
        a = null;
        b_3 = -1;
        return this;
    }

    public Header mergeFrom(com.c.b.a.a_2 input) throws IOException {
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
            }
        }
    }
}
