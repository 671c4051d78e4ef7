package com.mivobex.proto;

import java.io.IOException;

public final class WeixinLoginRequest extends com.c.b.a.c<WeixinLoginRequest> {

    public String code;

    @Override
    public com.c.b.a.j a(com.c.b.a.a_2 input) throws IOException {
        return mergeFrom(input);
    }

    public WeixinLoginRequest() {
        clear();
    }

    public WeixinLoginRequest clear() {
        code = "";
        a = null;
        b_3 = -1;
        return this;
    }

    public void a(com.c.b.a.b output)
            throws IOException {
        if (!code.equals("")) {
            output.a(1, code);
        }
        super.a(output);
    }

    protected int a() {
        int size = super.a();
        if (!code.equals("")) {
            size += com.c.b.a.b.b(1, code);
        }
        return size;
    }

    public WeixinLoginRequest mergeFrom(com.c.b.a.a_2 input) throws IOException {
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
                    code = input.k();
                    break;
                }
            }
        }
    }

}
