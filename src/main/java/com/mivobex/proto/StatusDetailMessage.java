package com.mivobex.proto;

import java.io.IOException;

public final class StatusDetailMessage extends com.c.b.a.c<StatusDetailMessage> {

    public int status;

    public String detail;

    public StatusDetailMessage() {
        clear();
    }

    public StatusDetailMessage clear() {
        status = 0;
        // detail must stay non-null: a() and the size method call equals on it.
        detail = "";
        a = null;
        b_3 = -1;
        return this;
    }

    @Override
    public void a(com.c.b.a.b output) throws IOException {
        // A zero status and an empty detail are omitted, so they read back as the defaults.
        if (status != 0) {
            output.a(1, status);
        }
        if (!detail.equals("")) {
            output.a(2, detail);
        }
        super.a(output);
    }

    @Override
    protected int a() {
        int size = super.a();
        if (status != 0) {
            size += com.c.b.a.b.g(1, status);
        }
        if (!detail.equals("")) {
            size += com.c.b.a.b.b(2, detail);
        }
        return size;
    }

    @Override
    public com.c.b.a.j a(com.c.b.a.a_2 input) throws IOException {
        return readFields(input);
    }

    public StatusDetailMessage readFields(com.c.b.a.a_2 input) throws IOException {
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
                // status takes only 0 or 1. Any other value is dropped and the previous status
                // stays.
                case 8: {
                    int value = input.g();
                    switch (value) {
                        default:
                            break;
                        case 0:
                        case 1:
                            status = value;
                            break;
                    }
                    break;
                }
                case 18: {
                    detail = input.k();
                    break;
                }
            }
        }
    }

}
