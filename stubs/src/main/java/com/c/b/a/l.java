// Stand-in: obfuscated copy of the generated google.protobuf.Timestamp nano message bundled with
// the runtime (field 1 int64 seconds, field 2 int32 nanos).
package com.c.b.a;

import java.io.IOException;

public final class l extends c<l> {

    /** seconds */
    public long c;

    /** nanos */
    public int d;

    @Override
    public j a(a_2 input) throws IOException {
        return mergeFrom(input);
    }

    public l() {
        clear();
    }

    public l clear() {
        c = 0L;
        d = 0;
        a = null;
        b_3 = -1;
        return this;
    }

    @Override
    public void a(b output) throws IOException {
        if (c != 0L) {
            output.b(1, c);
        }
        if (d != 0) {
            output.a(2, d);
        }
        super.a(output);
    }

    @Override
    protected int a() {
        int size = super.a();
        if (c != 0L) {
            size += b.g(1, c);
        }
        if (d != 0) {
            size += b.g(2, d);
        }
        return size;
    }

    public l mergeFrom(a_2 input) throws IOException {
        while (true) {
            int tag = input.a();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    c = input.f();
                    break;
                case 16:
                    d = input.g();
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
