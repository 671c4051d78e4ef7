package com.mivobex.proto;

import java.io.IOException;

public final class BaseRequest extends com.c.b.a.c<BaseRequest> {

    @Override
    public com.c.b.a.j a(com.c.b.a.a_2 input) throws IOException {
        return mergeFrom(input);
    }

    public BaseRequest() {
        clear();
    }

    public BaseRequest clear() {
        a = null;
        b_3 = -1;
        return this;
    }

    public BaseRequest mergeFrom(com.c.b.a.a_2 input) throws IOException {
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
