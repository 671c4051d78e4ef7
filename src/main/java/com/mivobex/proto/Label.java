package com.mivobex.proto;

import com.c.b.a.a_2;
import com.c.b.a.b;
import com.c.b.a.c;
import com.c.b.a.j;
import com.c.b.a.l;
import java.io.IOException;

/**
 * Fields equal to their defaults ("", 0, null) are never written, so a freshly reset Label adds no
 * field bytes of its own.
 */
public final class Label extends c<Label> {
    public String name;
    public int kind;
    public String text;
    public l detail;

    @Override
    public j a(a_2 input) throws IOException {
        return mergeFrom(input);
    }

    public Label() {
        reset();
    }

    public Label reset() {
        name = "";
        kind = 0;
        text = "";
        detail = null;
        a = null;
        b_3 = -1;
        return this;
    }

    @Override
    public void a(b output) throws IOException {
        if (!name.equals("") ) {
            output.a(1, this.name);
        }
        if (kind != 0) {
            output.a(2, kind);
        }
        if (!text.equals("") ) {
            output.a(3, this.text);
        }
        if (detail != null) {
            output.b(4, this.detail);
        }
        super.a(output);
    }

    /**
     * Every condition here must match the write method above, or the computed size disagrees with
     * the bytes actually written.
     */
    @Override
    protected int a() {
        int size = super.a();
        if (!name.equals("") ) {
            size += b.b(1, this.name);
        }
        if (kind != 0) {
            size += b.g(2, kind);
        }
        if (!text.equals("") ) {
            size += b.b(3, this.text);
        }
        if (detail != null) {
            size += b.d(4, this.detail);
        }
        return size;
    }

    public Label mergeFrom(a_2 input) throws IOException {
        while (true) {
            int tag = input.a();
            switch (tag) {
                case 0:
                    return this;
                case 10:
                    name = input.k();
                    break;
                // Tag 16 is field 2 as a varint (2 << 3 | 0). Values outside 0 to 4 are dropped,
                // and kind keeps its previous value.
                case 16:
                    int value = input.g();
                    switch (value) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                            kind = value;
                            break;
                    }
                    continue;
                case 26:
                    text = input.k();
                    break;
                case 34:
                    // A repeated field 4 merges into the existing detail instead of replacing it.
                    if (detail == null) {
                        detail = new l();
                    }
                    input.a(detail);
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
