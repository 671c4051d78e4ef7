package com.mivobex.proto;

import com.c.b.a.a_2;
import com.c.b.a.b;
import com.c.b.a.c;
import com.c.b.a.j;
import java.io.IOException;

/**
 * value is written only when nonzero, so 0 and an unset value read back the same.
 */
public final class Mode extends c<Mode> {
    public int value;

    @Override
    public j a(a_2 input) throws IOException {
        return mergeFrom(input);
    }

    public Mode() {
        reset();
    }

    public Mode reset() {
        value = 0;
        a = null;
        b_3 = -1;
        return this;
    }

    @Override
    public void a(b output) throws IOException {
        if (value != 0) {
            output.a(1, value);
        }
        super.a(output);
    }

    @Override
    protected int a() {
        int size = super.a();
        if (value != 0) {
            return size + b.g(1, value);
        }
        return size;
    }

    public Mode mergeFrom(a_2 input) throws IOException {
        while (true) {
            int tag = input.a();
            switch (tag) {
                case 0:
                    return this;
                // Values 0 to 3 are kept; others are dropped silently and the previous value
                // stays. The local shadows the field, so the assignment needs this.value.
                case 8:
                    int value = input.g();
                    switch (value) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                            this.value = value;
                            break;
                    }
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
