package com.mivobex.proto;

import java.io.IOException;

public final class BaseResponse extends com.c.b.a.c<BaseResponse> {

    @Override
    public com.c.b.a.j a(com.c.b.a.a_2 input) throws IOException {
        return mergeFrom(input);
    }

    public BaseResponse() {
        clear();
    }

    public BaseResponse clear() {
        a = null;
        b_3 = -1;
        return this;
    }

    public BaseResponse mergeFrom(com.c.b.a.a_2 input) throws IOException {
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
