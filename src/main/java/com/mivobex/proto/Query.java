package com.mivobex.proto;

import com.c.b.a.a_2;
import com.c.b.a.b;
import com.c.b.a.c;
import com.c.b.a.j;
import java.io.IOException;

public final class Query extends c<Query> {
    public int mode;
    public String title;
    public Snapshot payload;

    @Override
    public j a(a_2 input) throws IOException {
        return mergeFrom(input);
    }

    public Query() {
        reset();
    }

    /**
     * reset leaves payload null, so an unset payload costs no bytes and reads back as null.
     */
    public Query reset() {
        mode = 0;
        title = "";
        payload = null;
        a = null;
        b_3 = -1;
        return this;
    }

    @Override
    public void a(b output) throws IOException {
        if (mode != 0) {
            output.a(1, mode);
        }
        if (!title.equals("") ) {
            output.a(2, this.title);
        }
        if (payload != null) {
            output.b(3, this.payload);
        }
        super.a(output);
    }

    @Override
    protected int a() {
        int size = super.a();
        if (mode != 0) {
            size += b.g(1, mode);
        }
        if (!title.equals("") ) {
            size += b.b(2, this.title);
        }
        if (payload != null) {
            size += b.d(3, this.payload);
        }
        return size;
    }

    public Query mergeFrom(a_2 input) throws IOException {
        while (true) {
            int tag = input.a();
            switch (tag) {
                case 0:
                    return this;
                // Tag 8 is field 1 as a varint. Only 0 and 1 are accepted; any other value is
                // ignored and mode is left as it was.
                case 8:
                    int value = input.g();
                    switch (value) {
                        case 0:
                        case 1:
                            mode = value;
                            break;
                    }
                    continue;
                case 18:
                    title = input.k();
                    break;
                // A second field 3 merges into the payload already parsed, so later data
                // overwrites only the fields it carries.
                case 26:
                    if (payload == null) {
                        payload = new Snapshot();
                    }
                    input.a(payload);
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
