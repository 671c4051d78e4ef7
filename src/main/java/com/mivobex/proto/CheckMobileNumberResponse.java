package com.mivobex.proto;

import java.io.IOException;

public final class CheckMobileNumberResponse extends com.c.b.a.c<CheckMobileNumberResponse> {

    public int code;

    public String message;

    @Override
    public com.c.b.a.j a(com.c.b.a.a_2 input) throws IOException {
        return mergeFrom(input);
    }

    public CheckMobileNumberResponse() {
        clear();
    }

    public CheckMobileNumberResponse clear() {
        code = 0;
        message = "";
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
        return size;
    }

    public CheckMobileNumberResponse mergeFrom(com.c.b.a.a_2 input) throws IOException {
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
            }
        }
    }

}
