package com.mivobex.proto;

import java.io.IOException;

/**
 * kind (field 1) is how many days back to fetch, e.g. 15 or 365.
 */
public final class MeasurementsRequest extends com.c.b.a.c<MeasurementsRequest> {

    public int kind;

    @Override
    public com.c.b.a.j a(com.c.b.a.a_2 input) throws IOException {
        return mergeFrom(input);
    }

    public MeasurementsRequest() {
        clear();
    }

    public MeasurementsRequest clear() {
        kind = 0;
        a = null;
        b_3 = -1;
        return this;
    }

    @Override
    public void a(com.c.b.a.b output) throws IOException {
        if (kind != 0) {
            output.a(1, kind);
        }
        super.a(output);
    }

    @Override
    protected int a() {
        int size = super.a();
        if (kind != 0) {
            size += com.c.b.a.b.g(1, kind);
        }
        return size;
    }

    public MeasurementsRequest mergeFrom(com.c.b.a.a_2 input) throws IOException {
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
                    kind = input.g();
                    break;
                }
            }
        }
    }
}
