package com.mivobex.proto;

import com.c.b.a.a_2;
import com.c.b.a.b;
import com.c.b.a.c;
import com.c.b.a.g;
import com.c.b.a.i;
import com.c.b.a.j;
import java.io.IOException;
import java.util.Map;

public final class Catalog extends c<Catalog> {
    public int status;
    public String title;
    /**
     * Null means no entries. reset sets it back to null, and then nothing is written for field 3.
     */
    public Map<Long, Label> entries;

    @Override
    public j a(a_2 input) throws IOException {
        return mergeFrom(input);
    }

    public Catalog() {
        reset();
    }

    public Catalog reset() {
        status = 0;
        title = "";
        this.entries = null;
        a = null;
        b_3 = -1;
        return this;
    }

    @Override
    public void a(b output) throws IOException {
        if (status != 0) {
            output.a(1, status);
        }
        if (!title.equals("") ) {
            output.a(2, this.title);
        }
        if (this.entries != null) {
            g.a(output, this.entries, 3, 3, 11);
        }
        super.a(output);
    }

    @Override
    protected int a() {
        int size = super.a();
        if (status != 0) {
            size += b.g(1, status);
        }
        if (!title.equals("") ) {
            size += b.b(2, this.title);
        }
        if (this.entries != null) {
            size += g.a(this.entries, 3, 3, 11);
        }
        return size;
    }

    public Catalog mergeFrom(a_2 input) throws IOException {
        // One entry holder is created per parse call and reused for every field 3 entry.
        i.b entries_entry = i.a();
        while (true) {
            int tag = input.a();
            switch (tag) {
                case 0:
                    return this;
                // Only 0 and 1 are accepted for status; other values are ignored and the previous
                // status is kept.
                case 8:
                    int value = input.g();
                    switch (value) {
                        case 0:
                        case 1:
                            status = value;
                            break;
                    }
                    continue;
                case 18:
                    title = input.k();
                    break;
                // Tag 26 is field 3, length-delimited. Each occurrence is passed the current map,
                // which is then replaced by the returned one.
                case 26:
                    this.entries = g.a(input, this.entries, entries_entry, 3, 11, new Label(), 8, 18);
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
