package com.mivobex.proto;

import java.io.IOException;

/**
 * Asks for the records of the one-shot plan groups named in names (field 2).
 */
public final class OneshotPlanRecordRequest extends com.c.b.a.c<OneshotPlanRecordRequest> {

    public int type;
    public String[] names;

    @Override
    public com.c.b.a.j a(com.c.b.a.a_2 input) throws IOException {
        return mergeFrom(input);
    }

    public OneshotPlanRecordRequest() {
        clear();
    }

    public OneshotPlanRecordRequest clear() {
        type = 0;
        names = com.c.b.a.n.f;
        a = null;
        b_3 = -1;
        return this;
    }

    @Override
    public void a(com.c.b.a.b output) throws IOException {
        if (type != 0) {
            output.a(1, type);
        }
        if (names != null && names.length > 0) {
            for (int i = 0; i < names.length; i++) {
                String element = names[i];
                if (element != null) {
                    output.a(2, element);
                }
            }
        }
        super.a(output);
    }

    @Override
    protected int a() {
        int size = super.a();
        if (type != 0) {
            size += com.c.b.a.b.g(1, type);
        }
        if (names != null && names.length > 0) {
            int count = 0;
            int dataSize = 0;
            for (String element : names) {
                if (element != null) {
                    count++;
                    dataSize += com.c.b.a.b.b(element);
                }
            }
            // one tag byte per element
            size += dataSize + count;
        }
        return size;
    }

    public OneshotPlanRecordRequest mergeFrom(com.c.b.a.a_2 input) throws IOException {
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
                    type = input.g();
                    break;
                }
                case 18: {
                    // New elements are appended after those already read.
                    int length = com.c.b.a.n.a(input, 18);
                    int i = names == null ? 0 : names.length;
                    String[] newArray = new String[i + length];
                    if (i != 0) {
                        System.arraycopy(names, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = input.k();
                        input.a();
                    }
                    newArray[i] = input.k();
                    names = newArray;
                    break;
                }
            }
        }
    }
}
