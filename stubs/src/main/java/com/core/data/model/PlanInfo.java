// Stand-in for a renamed Timestamp message (com.core.data.model.PlanInfo, unpublished), not served by any registry: field 1 int64 timestamp, in seconds.
package com.core.data.model;

import com.c.b.a.a_2;
import com.c.b.a.b;
import com.c.b.a.c;
import com.c.b.a.j;

import java.io.IOException;

public final class PlanInfo extends c<PlanInfo> {

    /** seconds */
    public long timestamp;

    @Override
    public j a(a_2 input) throws IOException {
        return mergeFrom(input);
    }

    public PlanInfo() {
        clear();
    }

    public PlanInfo clear() {
        timestamp = 0L;
        a = null;
        b_3 = -1;
        return this;
    }

    @Override
    public void a(b output) throws IOException {
        if (timestamp != 0L) {
            output.b(1, timestamp);
        }
        super.a(output);
    }

    @Override
    protected int a() {
        int size = super.a();
        if (timestamp != 0L) {
            size += b.g(1, timestamp);
        }
        return size;
    }

    public PlanInfo mergeFrom(a_2 input) throws IOException {
        while (true) {
            int tag = input.a();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    timestamp = input.f();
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
