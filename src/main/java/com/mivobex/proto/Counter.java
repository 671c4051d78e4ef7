package com.mivobex.proto;

import com.c.b.a.a_2;
import com.c.b.a.b;
import com.c.b.a.c;
import com.c.b.a.j;
import java.io.IOException;

public final class Counter extends c<Counter> {
    public long count;

    @Override
    public j a(a_2 input) throws IOException {
        return mergeFrom(input);
    }

    public Counter() {
        reset();
    }

    public Counter reset() {
        count = 0L;
        a = null;
        b_3 = -1;
        return this;
    }

    @Override
    public void a(b output) throws IOException {
        // Zero is omitted, so a zero count and an absent one both read back as 0L.
        if (count != 0) {
            output.b(1, count);
        }
        super.a(output);
    }

    @Override
    protected int a() {
        int size = super.a();
        if (count != 0) {
            return size + b.g(1, count);
        }
        return size;
    }

    public Counter mergeFrom(a_2 input) throws IOException {
        while (true) {
            int tag = input.a();
            switch (tag) {
                case 0:
                    return this;
                // Tag 8 is field 1 as a varint, and the last occurrence wins.
                case 8:
                    count = input.f();
                    break;
                default:
                    if (!a(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }
}
