package com.mivobex.proto;

import java.io.IOException;

/**
 * Response of GetActivities. No caller reads a field yet.
 */
public final class Request extends com.c.b.a.c<Request> {


    @Override
    public com.c.b.a.j a(com.c.b.a.a_2 input) throws IOException {
        return mergeFrom(input);
    }

    public Request() {
        clear();
    }

    public Request clear() {
        a = null;
        b_3 = -1;
        return this;
    }

    public Request mergeFrom(com.c.b.a.a_2 input) throws IOException {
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
            }
        }
    }
}
