package com.mivobex.proto;

import java.io.IOException;

/**
 * Response of UpdateActivity: the http URL of the workout photo, if any.
 */
public final class UpdateActivityResponse extends com.c.b.a.c<UpdateActivityResponse> {

    public int status;
    public String message;
    public String photoUrl;

    @Override
    public com.c.b.a.j a(com.c.b.a.a_2 input) throws IOException {
        return mergeFrom(input);
    }

    public UpdateActivityResponse() {
        clear();
    }

    public UpdateActivityResponse clear() {
        status = 0;
        message = "";
        photoUrl = "";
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
        if (!photoUrl.equals("")) {
            output.a(3, photoUrl);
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
        if (!photoUrl.equals("")) {
            size += com.c.b.a.b.b(3, photoUrl);
        }
        return size;
    }

    public UpdateActivityResponse mergeFrom(com.c.b.a.a_2 input) throws IOException {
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
                    photoUrl = input.k();
                    break;
                }
            }
        }
    }
}
