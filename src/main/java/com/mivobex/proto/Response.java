package com.mivobex.proto;

import java.io.IOException;

/**
 * Same layout as Envelope, except that field 3 holds a Bundle2.
 */
public final class Response extends com.c.b.a.c<Response> {

    public int status;

    public String message;

    public Bundle2 detail;

    @Override
    public com.c.b.a.j a(com.c.b.a.a_2 input) throws IOException {
        return mergeFrom(input);
    }

    public Response() {
        clear();
    }

    /**
     * Defaults are never written, so a cleared Response contributes no fields of its own.
     */
    public Response clear() {
        status = 0;
        message = "";
        detail = null;
        a = null;
        b_3 = -1;
        return this;
    }

    public void a(com.c.b.a.b output)
            throws IOException {
        if (status != 0) {
            output.a(1, status);
        }
        // message must be non-null, because equals is called on it.
        if (!message.equals("")) {
            output.a(2, message);
        }
        if (detail != null) {
            output.b(3, detail);
        }
        super.a(output);
    }

    protected int a() {
        int size = super.a();
        if (status != 0) {
            size += com.c.b.a.b.g(1, status);
        }
        if (!message.equals("")) {
            size += com.c.b.a.b.b(2, message);
        }
        if (detail != null) {
            size += com.c.b.a.b.d(3, detail);
        }
        return size;
    }

    public Response mergeFrom(com.c.b.a.a_2 input) throws IOException {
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
                // Tag 8 is field 1, varint (1 << 3 | 0). Values outside 0 to 4 are ignored, and
                // status keeps its earlier value.
                case 8: {
                    int value = input.g();
                    switch (value) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                            status = value;
                            break;
                        default:
                            break;
                    }
                    break;
                }
                case 18: {
                    message = input.k();
                    break;
                }
                case 26: {
                    // A later detail occurrence merges into the existing one instead of replacing
                    // it.
                    if (detail == null) {
                        detail = new Bundle2();
                    }
                    input.a(detail);
                    break;
                }
            }
        }
    }

}
