package com.mivobex.proto;

import java.io.IOException;

public final class EnumTextMessage extends com.c.b.a.c<EnumTextMessage> {

    public int kind;

    public String text;

    public EnumTextMessage() {
        clear();
    }

    public EnumTextMessage clear() {
        kind = 0;
        // text starts as "", because a() and the size method call equals on it. A null text cannot
        // be written.
        text = "";
        a = null;
        b_3 = -1;
        return this;
    }

    @Override
    public void a(com.c.b.a.b output) throws IOException {
        if (kind != 0) {
            output.a(1, kind);
        }
        if (!text.equals("")) {
            output.a(2, text);
        }
        super.a(output);
    }

    @Override
    protected int a() {
        int size = super.a();
        if (kind != 0) {
            size += com.c.b.a.b.g(1, kind);
        }
        if (!text.equals("")) {
            size += com.c.b.a.b.b(2, text);
        }
        return size;
    }

    @Override
    public com.c.b.a.j a(com.c.b.a.a_2 input) throws IOException {
        return readFields(input);
    }

    public EnumTextMessage readFields(com.c.b.a.a_2 input) throws IOException {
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
                // Only 0 and 1 are accepted for kind. Any other value is ignored and kind keeps
                // what it held.
                case 8: {
                    int value = input.g();
                    switch (value) {
                        default:
                            break;
                        case 0:
                        case 1:
                            kind = value;
                            break;
                    }
                    break;
                }
                // Tag 18 is field 2 with wire type 2. A repeated occurrence replaces text.
                case 18: {
                    text = input.k();
                    break;
                }
            }
        }
    }

}
