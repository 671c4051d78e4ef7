package com.mivobex.proto;

import java.io.IOException;

/**
 * value (field 1) is the version the client already has.
 */
public final class PlanQueryRequest extends com.c.b.a.c<PlanQueryRequest> {

    public int value;

    @Override
    public com.c.b.a.j a(com.c.b.a.a_2 input) throws IOException {
        return mergeFrom(input);
    }

    public PlanQueryRequest() {
        clear();
    }

    public PlanQueryRequest clear() {
        value = 0;
        a = null;
        b_3 = -1;
        return this;
    }

    @Override
    public void a(com.c.b.a.b output) throws IOException {
        if (value != 0) {
            output.a(1, value);
        }
        super.a(output);
    }

    @Override
    protected int a() {
        int size = super.a();
        if (value != 0) {
            size += com.c.b.a.b.g(1, value);
        }
        return size;
    }

    public PlanQueryRequest mergeFrom(com.c.b.a.a_2 input) throws IOException {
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
                    value = input.g();
                    break;
                }
            }
        }
    }
}
