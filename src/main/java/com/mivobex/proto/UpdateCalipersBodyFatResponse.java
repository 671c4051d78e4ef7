package com.mivobex.proto;

import java.io.IOException;

/**
 * Response of UpdateCalipersBodyFat: the record's server id and the body fat value.
 */
public final class UpdateCalipersBodyFatResponse extends com.c.b.a.c<UpdateCalipersBodyFatResponse> {

    public int status;
    public String message;
    public long id;
    public float value;

    @Override
    public com.c.b.a.j a(com.c.b.a.a_2 input) throws IOException {
        return mergeFrom(input);
    }

    public UpdateCalipersBodyFatResponse() {
        clear();
    }

    public UpdateCalipersBodyFatResponse clear() {
        status = 0;
        message = "";
        id = 0L;
        value = 0.0f;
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
        if (id != 0L) {
            output.b(3, id);
        }
        if (Float.floatToIntBits(value) != Float.floatToIntBits(0.0f)) {
            output.a(4, value);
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
        if (id != 0L) {
            size += com.c.b.a.b.g(3, id);
        }
        if (Float.floatToIntBits(value) != Float.floatToIntBits(0.0f)) {
            size += com.c.b.a.b.b(4, value);
        }
        return size;
    }

    public UpdateCalipersBodyFatResponse mergeFrom(com.c.b.a.a_2 input) throws IOException {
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
                    id = input.f();
                    break;
                }
                case 37: {
                    value = input.d();
                    break;
                }
            }
        }
    }
}
