package com.mivobex.proto;

import java.io.IOException;

public final class TypedValue2 extends com.c.b.a.c<TypedValue2> {

    public int type;

    public String text;

    @Override
    public com.c.b.a.j a(com.c.b.a.a_2 input) throws IOException {
        return mergeFrom(input);
    }

    public TypedValue2() {
        clear();
    }

    public TypedValue2 clear() {
        type = 0;
        text = "";
        a = null;
        b_3 = -1;
        return this;
    }

    public void a(com.c.b.a.b output)
            throws IOException {
        if (type != 0) {
            output.a(1, type);
        }
        if (!text.equals("")) {
            output.a(2, text);
        }
        super.a(output);
    }

    protected int a() {
        int size = super.a();
        if (type != 0) {
            size += com.c.b.a.b.g(1, type);
        }
        if (!text.equals("")) {
            size += com.c.b.a.b.b(2, text);
        }
        return size;
    }

    public TypedValue2 mergeFrom(com.c.b.a.a_2 input) throws IOException {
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
                case 8: {
                    type = input.g();
                    break;
                }
                case 18: {
                    text = input.k();
                    break;
                }
            }
        }
    }

}
