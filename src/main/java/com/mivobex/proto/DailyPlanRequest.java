package com.mivobex.proto;

import java.io.IOException;

/**
 * Asks for the daily plan; id is the local daily plan id (field 1).
 */
public final class DailyPlanRequest extends com.c.b.a.c<DailyPlanRequest> {

    public long id;

    @Override
    public com.c.b.a.j a(com.c.b.a.a_2 input) throws IOException {
        return mergeFrom(input);
    }

    public DailyPlanRequest() {
        clear();
    }

    public DailyPlanRequest clear() {
        id = 0L;
        a = null;
        b_3 = -1;
        return this;
    }

    @Override
    public void a(com.c.b.a.b output) throws IOException {
        if (id != 0L) {
            output.b(1, id);
        }
        super.a(output);
    }

    @Override
    protected int a() {
        int size = super.a();
        if (id != 0L) {
            size += com.c.b.a.b.g(1, id);
        }
        return size;
    }

    public DailyPlanRequest mergeFrom(com.c.b.a.a_2 input) throws IOException {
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
                    id = input.f();
                    break;
                }
            }
        }
    }
}
