package com.mivobex.proto;

import com.c.b.a.a_2;
import com.c.b.a.b;
import com.c.b.a.c;
import com.c.b.a.j;
import java.io.IOException;

/**
 * Record has only scalar fields. title and summary default to "" and are omitted when empty.
 */
public final class Record extends c<Record> {
    public int level;
    public String title;
    public String summary;

    @Override
    public j a(a_2 input) throws IOException {
        return mergeFrom(input);
    }

    public Record() {
        reset();
    }

    public Record reset() {
        level = 0;
        title = "";
        summary = "";
        a = null;
        b_3 = -1;
        return this;
    }

    @Override
    public void a(b output) throws IOException {
        if (level != 0) {
            output.a(1, level);
        }
        if (!title.equals("") ) {
            output.a(2, this.title);
        }
        if (!summary.equals("") ) {
            output.a(3, this.summary);
        }
        super.a(output);
    }

    /**
     * The early return for summary still includes the earlier additions. Keep each check in step
     * with the write method.
     */
    @Override
    protected int a() {
        int size = super.a();
        if (level != 0) {
            size += b.g(1, level);
        }
        if (!title.equals("") ) {
            size += b.b(2, this.title);
        }
        if (!summary.equals("") ) {
            return size + b.b(3, this.summary);
        }
        return size;
    }

    public Record mergeFrom(a_2 input) throws IOException {
        while (true) {
            int tag = input.a();
            switch (tag) {
                case 0:
                    return this;
                // Only levels 0 to 4 are kept; anything else from the input is ignored and level
                // keeps its prior value. A later valid occurrence overwrites an earlier one.
                case 8:
                    int value = input.g();
                    switch (value) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                            level = value;
                            break;
                    }
                    continue;
                case 18:
                    title = input.k();
                    break;
                case 26:
                    summary = input.k();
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
