package com.mivobex.proto;

import java.io.IOException;

public final class IntArrayMessage extends com.c.b.a.c<IntArrayMessage> {

    public int mode;

    public int[] values;

    public IntArrayMessage() {
        clear();
    }

    public IntArrayMessage clear() {
        mode = 0;
        values = com.c.b.a.n.a;
        a = null;
        b_3 = -1;
        return this;
    }

    @Override
    public void a(com.c.b.a.b output) throws IOException {
        if (mode != 0) {
            output.a(1, mode);
        }
        if (values != null && values.length > 0) {
            for (int i = 0; i < values.length; i++) {
                output.a(2, values[i]);
            }
        }
        super.a(output);
    }

    @Override
    protected int a() {
        int size = super.a();
        if (mode != 0) {
            size += com.c.b.a.b.g(1, mode);
        }
        if (values != null && values.length > 0) {
            int dataSize = 0;
            for (int i = 0; i < values.length; i++) {
                dataSize += com.c.b.a.b.g(values[i]);
            }
            size += dataSize;
            // Write emits one tag 16 (2 << 3) per element, one byte each, so one byte is added per
            // value.
            size += 1 * values.length;
        }
        return size;
    }

    @Override
    public com.c.b.a.j a(com.c.b.a.a_2 input) throws IOException {
        return readFields(input);
    }

    public IntArrayMessage readFields(com.c.b.a.a_2 input) throws IOException {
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
                case 8: {
                    int value = input.g();
                    // Only 0 to 3 are kept. Any other value is dropped and mode keeps its earlier
                    // value.
                    switch (value) {
                        default:
                            break;
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                            mode = value;
                            break;
                    }
                    break;
                }
                // Field 2 is accepted both one value per tag (16) and as one length-prefixed run
                // (tag 18 = 2 << 3 | 2). Both forms append to values.
                case 16: {
                    int arrayLength = com.c.b.a.n.a(input, 16);
                    int i = values == null ? 0 : values.length;
                    int[] newArray = new int[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(values, 0, newArray, 0, i);
                    }
                    // The last element is read outside the loop without the extra call, so the
                    // loop top reads the following tag. Assumes arrayLength is at least one.
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = input.g();
                        input.a();
                    }
                    newArray[i] = input.g();
                    values = newArray;
                    break;
                }
                case 18: {
                    int length = input.e(input.s());
                    int position = input.y();
                    int arrayLength = 0;
                    // The elements in this pass are read only to count them. Reading then goes
                    // back to position so the second pass stores those same elements.
                    for (; input.w() > 0; arrayLength++) {
                        input.g();
                    }
                    input.g(position);
                    int i = values == null ? 0 : values.length;
                    int[] newArray = new int[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(values, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length; i++) {
                        newArray[i] = input.g();
                    }
                    values = newArray;
                    // length, taken before counting, is passed back only after every element has
                    // been read.
                    input.f(length);
                    break;
                }
            }
        }
    }

}
