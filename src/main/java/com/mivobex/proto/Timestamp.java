package com.mivobex.proto;

import java.io.IOException;

/**
 * Points at one server record: its id as timestamp (field 1) and its kind as unit (field 2).
 */
public final class Timestamp extends com.c.b.a.c<Timestamp> {

    public long timestamp;
    public int unit;

    @Override
    public com.c.b.a.j a(com.c.b.a.a_2 input) throws IOException {
        return mergeFrom(input);
    }

    public Timestamp() {
        clear();
    }

    public Timestamp clear() {
        timestamp = 0L;
        unit = 0;
        a = null;
        b_3 = -1;
        return this;
    }

    @Override
    public void a(com.c.b.a.b output) throws IOException {
        if (timestamp != 0L) {
            output.b(1, timestamp);
        }
        if (unit != 0) {
            output.a(2, unit);
        }
        super.a(output);
    }

    @Override
    protected int a() {
        int size = super.a();
        if (timestamp != 0L) {
            size += com.c.b.a.b.g(1, timestamp);
        }
        if (unit != 0) {
            size += com.c.b.a.b.g(2, unit);
        }
        return size;
    }

    public Timestamp mergeFrom(com.c.b.a.a_2 input) throws IOException {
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
                    timestamp = input.f();
                    break;
                }
                case 16: {
                    unit = input.g();
                    break;
                }
            }
        }
    }
}
