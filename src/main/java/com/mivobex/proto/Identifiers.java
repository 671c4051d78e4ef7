package com.mivobex.proto;

import com.c.b.a.a_2;
import com.c.b.a.b;
import com.c.b.a.c;
import com.c.b.a.j;
import com.c.b.a.n;
import java.io.IOException;

/**
 * Field 1 is written with one tag per element, but parsing accepts both that form (tag 8) and the
 * packed form (tag 10, field 1 length-delimited).
 */
public final class Identifiers extends c<Identifiers> {
    public long[] values;

    @Override
    public j a(a_2 input) throws IOException {
        return mergeFrom(input);
    }

    public Identifiers() {
        reset();
    }

    public Identifiers reset() {
        // reset assigns a shared array rather than null, yet the write and size methods still
        // guard against null.
        values = n.b;
        a = null;
        b_3 = -1;
        return this;
    }

    @Override
    public void a(b output) throws IOException {
        if (values != null && values.length > 0) {
            for (int i = 0; i < values.length; i++) {
                output.b(1, values[i]);
            }
        }
        super.a(output);
    }

    @Override
    protected int a() {
        int size = super.a();
        if (values == null || values.length <= 0) {
            return size;
        }
        int dataSize = 0;
        for (long element : values) {
            dataSize += b.g(element);
        }
        // This adds one byte per element for tag 8, which fits in a single byte; three elements
        // add 3 tag bytes on top of their data size.
        return (size + dataSize) + (values.length * 1);
    }

    public Identifiers mergeFrom(a_2 input) throws IOException {
        while (true) {
            int tag = input.a();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    int arrayLength = n.a(input, 8);
                    // New values are appended after those already present, so repeated occurrences
                    // and merges accumulate instead of replacing.
                    int i = values == null ? 0 : values.length;
                    long[] newArray = new long[(arrayLength + i)];
                    if (i != 0) {
                        System.arraycopy(values, 0, newArray, 0, i);
                    }
                    while (true) {
                        int i2 = i;
                        if (i2 < newArray.length - 1) {
                            newArray[i2] = input.f();
                            input.a();
                            i = i2 + 1;
                        } else {
                            newArray[i2] = input.f();
                            values = newArray;
                            break;
                        }
                    }
                    break;
                case 10:
                    // packed values: count them first, then rewind and read them
                    int length = input.e(input.s());
                    int startPos = input.y();
                    // Counting first sizes the array exactly once for the whole packed run.
                    int i4 = 0;
                    while (input.w() > 0) {
                        input.f();
                        i4++;
                    }
                    input.g(startPos);
                    int j = values == null ? 0 : values.length;
                    long[] newArray2 = new long[(i4 + j)];
                    if (j != 0) {
                        System.arraycopy(values, 0, newArray2, 0, j);
                    }
                    while (j < newArray2.length) {
                        newArray2[j] = input.f();
                        j++;
                    }
                    values = newArray2;
                    input.f(length);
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
