package com.mivobex.proto;

import java.io.IOException;

/**
 * Response of GetActions: the actions changed since the version asked for.
 */
public final class Wrapper extends com.c.b.a.c<Wrapper> {

    public int status;
    public String message;
    public Envelope2 payload;

    @Override
    public com.c.b.a.j a(com.c.b.a.a_2 input) throws IOException {
        return mergeFrom(input);
    }

    public Wrapper() {
        clear();
    }

    public Wrapper clear() {
        status = 0;
        message = "";
        payload = null;
        a = null;
        b_3 = -1;
        return this;
    }

    @Override
    public void a(com.c.b.a.b output) throws IOException {
        if (status != 0) {
            output.a(1, status);
        }
        if (!message.equals("")) {
            output.a(2, message);
        }
        if (payload != null) {
            output.b(3, payload);
        }
        super.a(output);
    }

    @Override
    protected int a() {
        int size = super.a();
        if (status != 0) {
            size += com.c.b.a.b.g(1, status);
        }
        if (!message.equals("")) {
            size += com.c.b.a.b.b(2, message);
        }
        if (payload != null) {
            size += com.c.b.a.b.d(3, payload);
        }
        return size;
    }

    public Wrapper mergeFrom(com.c.b.a.a_2 input) throws IOException {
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
                    status = input.g();
                    break;
                }
                case 18: {
                    message = input.k();
                    break;
                }
                case 26: {
                    if (payload == null) {
                        payload = new Envelope2();
                    }
                    input.a(payload);
                    break;
                }
            }
        }
    }
}
