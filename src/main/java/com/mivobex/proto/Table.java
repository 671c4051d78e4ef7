package com.mivobex.proto;

import java.io.IOException;
import java.util.Map;

/**
 * entries maps Long keys to Value, and null means nothing is written. kind keeps only 0 or 1 on
 * parse.
 */
public final class Table extends com.c.b.a.c<Table> {

    public int kind;

    public String label;

    public Map<Long, Value> entries;

    @Override
    public com.c.b.a.j a(com.c.b.a.a_2 input) throws IOException {
        return mergeFrom(input);
    }

    public Table() {
        clear();
    }

    public Table clear() {
        kind = 0;
        label = "";
        entries = null;
        a = null;
        b_3 = -1;
        return this;
    }

    public void a(com.c.b.a.b output)
            throws IOException {
        if (kind != 0) {
            output.a(1, kind);
        }
        if (!label.equals("")) {
            output.a(2, label);
        }
        // Write and size pass the same field number and arguments, and they must stay identical.
        if (entries != null) {
            com.c.b.a.g.a(output, entries, 3, 3, 11);
        }
        super.a(output);
    }

    protected int a() {
        int size = super.a();
        if (kind != 0) {
            size += com.c.b.a.b.g(1, kind);
        }
        if (!label.equals("")) {
            size += com.c.b.a.b.b(2, label);
        }
        if (entries != null) {
            size += com.c.b.a.g.a(entries, 3, 3, 11);
        }
        return size;
    }

    public Table mergeFrom(com.c.b.a.a_2 input) throws IOException {
        com.c.b.a.i.b map_entries;
        // Created once per mergeFrom call and shared by every map entry read in the loop.
        map_entries = com.c.b.a.i.a();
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
                    int value = input.g();
                    switch (value) {
                        case 0:
                        case 1:
                            kind = value;
                            break;
                        default:
                            break;
                    }
                    break;
                }
                case 18: {
                    label = input.k();
                    break;
                }
                // Tag 26 is field 3, length-delimited (3 << 3 | 2). The call's result replaces
                // entries.
                case 26: {
                    entries = com.c.b.a.g.a(input, entries, map_entries, 3, 11, new Value(), 8, 18);
                    break;
                }
            }
        }
    }

}
