package com.mivobex.proto;

import java.io.IOException;

public final class TokenRequest extends com.c.b.a.c<TokenRequest> {

    public String token;

    @Override
    public com.c.b.a.j a(com.c.b.a.a_2 input) throws IOException {
        return mergeFrom(input);
    }

    public TokenRequest() {
        clear();
    }

    public TokenRequest clear() {
        token = "";
        a = null;
        b_3 = -1;
        return this;
    }

    public void a(com.c.b.a.b output)
            throws IOException {
        if (!token.equals("")) {
            output.a(1, token);
        }
        super.a(output);
    }

    protected int a() {
        int size = super.a();
        if (!token.equals("")) {
            size += com.c.b.a.b.b(1, token);
        }
        return size;
    }

    public TokenRequest mergeFrom(com.c.b.a.a_2 input) throws IOException {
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
                    token = input.k();
                    break;
                }
            }
        }
    }

}
