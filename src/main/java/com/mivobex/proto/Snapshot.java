package com.mivobex.proto;

import com.c.b.a.a_2;
import com.c.b.a.b;
import com.c.b.a.c;
import com.c.b.a.j;
import java.io.IOException;

/**
 * A Label is nested as field 2, and timestamp is omitted when it is 0.
 */
public final class Snapshot extends c<Snapshot> {
    public long timestamp;
    public Label label;

    @Override
    public j a(a_2 input) throws IOException {
        return mergeFrom(input);
    }

    public Snapshot() {
        reset();
    }

    public Snapshot reset() {
        timestamp = 0L;
        label = null;
        a = null;
        b_3 = -1;
        return this;
    }

    @Override
    public void a(b output) throws IOException {
        if (timestamp != 0) {
            output.b(1, timestamp);
        }
        if (label != null) {
            output.b(2, this.label);
        }
        super.a(output);
    }

    @Override
    protected int a() {
        // This must skip exactly the fields the write method skips, so the size matches the
        // output.
        int size = super.a();
        if (timestamp != 0) {
            size += b.g(1, timestamp);
        }
        if (label != null) {
            size += b.d(2, this.label);
        }
        return size;
    }

    public Snapshot mergeFrom(a_2 input) throws IOException {
        while (true) {
            int tag = input.a();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    timestamp = input.f();
                    break;
                // Tag 18 is field 2, length-delimited (2 << 3 | 2). An existing label is merged
                // into, not replaced.
                case 18:
                    if (label == null) {
                        label = new Label();
                    }
                    input.a(label);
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
