package com.mivobex.proto;

import java.io.IOException;

public final class StringTripleMessage extends com.c.b.a.c<StringTripleMessage> {

    public String key;

    public String value;

    public String extra;

    public StringTripleMessage() {
        clear();
    }

    /**
     * Strings start as "", not null. a() and the size method call equals on all three, so none may
     * be null when written.
     */
    public StringTripleMessage clear() {
        key = "";
        value = "";
        extra = "";
        a = null;
        b_3 = -1;
        return this;
    }

    @Override
    public void a(com.c.b.a.b output) throws IOException {
        // An empty string is not written and reads back as "", so empty and absent look the same.
        if (!key.equals("")) {
            output.a(1, key);
        }
        if (!value.equals("")) {
            output.a(2, value);
        }
        if (!extra.equals("")) {
            output.a(3, extra);
        }
        super.a(output);
    }

    @Override
    protected int a() {
        int size = super.a();
        if (!key.equals("")) {
            size += com.c.b.a.b.b(1, key);
        }
        if (!value.equals("")) {
            size += com.c.b.a.b.b(2, value);
        }
        if (!extra.equals("")) {
            size += com.c.b.a.b.b(3, extra);
        }
        return size;
    }

    @Override
    public com.c.b.a.j a(com.c.b.a.a_2 input) throws IOException {
        return readFields(input);
    }

    public StringTripleMessage readFields(com.c.b.a.a_2 input) throws IOException {
        while (true) {
            int tag = input.a();
            switch (tag) {
                default:
                    if (!a(input, tag)) {
                        return this;
                    }
                    break;
                case 0:
                    return this;
                // Tags 10, 18 and 26 are fields 1 to 3 with wire type 2. A later occurrence
                // overwrites an earlier one.
                case 10: {
                    key = input.k();
                    break;
                }
                case 18: {
                    value = input.k();
                    break;
                }
                case 26: {
                    extra = input.k();
                    break;
                }
            }
        }
    }

}
