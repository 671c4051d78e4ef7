package com.mivobex.proto;

import java.io.IOException;

/**
 * Stretch seconds (field 2) of the workout with server id workoutID (field 1).
 */
public final class StretchUploadRequest extends com.c.b.a.c<StretchUploadRequest> {

    public long workoutID;
    public int stretchTime;

    @Override
    public com.c.b.a.j a(com.c.b.a.a_2 input) throws IOException {
        return mergeFrom(input);
    }

    public StretchUploadRequest() {
        clear();
    }

    public StretchUploadRequest clear() {
        workoutID = 0L;
        stretchTime = 0;
        a = null;
        b_3 = -1;
        return this;
    }

    @Override
    public void a(com.c.b.a.b output) throws IOException {
        if (workoutID != 0L) {
            output.b(1, workoutID);
        }
        if (stretchTime != 0) {
            output.a(2, stretchTime);
        }
        super.a(output);
    }

    @Override
    protected int a() {
        int size = super.a();
        if (workoutID != 0L) {
            size += com.c.b.a.b.g(1, workoutID);
        }
        if (stretchTime != 0) {
            size += com.c.b.a.b.g(2, stretchTime);
        }
        return size;
    }

    public StretchUploadRequest mergeFrom(com.c.b.a.a_2 input) throws IOException {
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
                    workoutID = input.f();
                    break;
                }
                case 16: {
                    stretchTime = input.g();
                    break;
                }
            }
        }
    }
}
