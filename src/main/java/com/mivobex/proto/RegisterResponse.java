package com.mivobex.proto;

import java.io.IOException;

public final class RegisterResponse extends com.c.b.a.c<RegisterResponse> {

    public int code;

    public String message;

    public long userId;

    public String token;

    @Override
    public com.c.b.a.j a(com.c.b.a.a_2 input) throws IOException {
        return mergeFrom(input);
    }

    public RegisterResponse() {
        clear();
    }

    public RegisterResponse clear() {
        code = 0;
        message = "";
        userId = 0L;
        token = "";
        a = null;
        b_3 = -1;
        return this;
    }

    public void a(com.c.b.a.b output)
            throws IOException {
        if (code != 0) {
            output.a(1, code);
        }
        if (!message.equals("")) {
            output.a(2, message);
        }
        if (userId != 0L) {
            output.b(3, userId);
        }
        if (!token.equals("")) {
            output.a(4, token);
        }
        super.a(output);
    }

    protected int a() {
        int size = super.a();
        if (code != 0) {
            size += com.c.b.a.b.g(1, code);
        }
        if (!message.equals("")) {
            size += com.c.b.a.b.b(2, message);
        }
        if (userId != 0L) {
            size += com.c.b.a.b.g(3, userId);
        }
        if (!token.equals("")) {
            size += com.c.b.a.b.b(4, token);
        }
        return size;
    }

    public RegisterResponse mergeFrom(com.c.b.a.a_2 input) throws IOException {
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
                    code = input.g();
                    break;
                }
                case 18: {
                    message = input.k();
                    break;
                }
                case 24: {
                    userId = input.f();
                    break;
                }
                case 34: {
                    token = input.k();
                    break;
                }
            }
        }
    }

}
