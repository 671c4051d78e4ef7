package com.mivobex.proto;

import java.io.IOException;

/**
 * Response of UpdateMeasurements: the server ids of the values sent, in the same order.
 * Field 3 is written unpacked and read in either form.
 */
public final class UpdateMeasurementsResponse extends com.c.b.a.c<UpdateMeasurementsResponse> {

    public int status;
    public String message;
    public long[] payload;

    @Override
    public com.c.b.a.j a(com.c.b.a.a_2 input) throws IOException {
        return mergeFrom(input);
    }

    public UpdateMeasurementsResponse() {
        clear();
    }

    public UpdateMeasurementsResponse clear() {
        status = 0;
        message = "";
        payload = com.c.b.a.n.b;
        a = null;
        b_3 = -1;
        return this;
    }

    @Override
    public void a(com.c.b.a.b output) throws IOException {
        if (status != 0) {
            output.a(1, status);
        }
        if (!message.equals("")) {
            output.a(2, message);
        }
        if (payload != null && payload.length > 0) {
            for (int i = 0; i < payload.length; i++) {
                output.b(3, payload[i]);
            }
        }
        super.a(output);
    }

    @Override
    protected int a() {
        int size = super.a();
        if (status != 0) {
            size += com.c.b.a.b.g(1, status);
        }
        if (!message.equals("")) {
            size += com.c.b.a.b.b(2, message);
        }
        if (payload != null && payload.length > 0) {
            int dataSize = 0;
            for (long element : payload) {
                dataSize += com.c.b.a.b.g(element);
            }
            // one tag byte per element
            size += dataSize + payload.length;
        }
        return size;
    }

    public UpdateMeasurementsResponse mergeFrom(com.c.b.a.a_2 input) throws IOException {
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
                    status = input.g();
                    break;
                }
                case 18: {
                    message = input.k();
                    break;
                }
                case 24: {
                    // New elements are appended after those already read.
                    int length = com.c.b.a.n.a(input, 24);
                    int i = payload == null ? 0 : payload.length;
                    long[] newArray = new long[i + length];
                    if (i != 0) {
                        System.arraycopy(payload, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = input.f();
                        input.a();
                    }
                    newArray[i] = input.f();
                    payload = newArray;
                    break;
                }
                case 26: {
                    // packed form: count the values, then rewind and read them
                    int limit = input.e(input.s());
                    int startPos = input.y();
                    int count = 0;
                    while (input.w() > 0) {
                        input.f();
                        count++;
                    }
                    input.g(startPos);
                    int i = payload == null ? 0 : payload.length;
                    long[] newArray = new long[i + count];
                    if (i != 0) {
                        System.arraycopy(payload, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length; i++) {
                        newArray[i] = input.f();
                    }
                    payload = newArray;
                    input.f(limit);
                    break;
                }
            }
        }
    }
}
