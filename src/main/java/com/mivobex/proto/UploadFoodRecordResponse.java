package com.mivobex.proto;

import java.io.IOException;

/**
 * Response of UploadFoodRecord: the record's server id.
 */
public final class UploadFoodRecordResponse extends com.c.b.a.c<UploadFoodRecordResponse> {

    public int status;
    public String message;
    public long payload;

    @Override
    public com.c.b.a.j a(com.c.b.a.a_2 input) throws IOException {
        return mergeFrom(input);
    }

    public UploadFoodRecordResponse() {
        clear();
    }

    public UploadFoodRecordResponse clear() {
        status = 0;
        message = "";
        payload = 0L;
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
        if (payload != 0L) {
            output.b(3, payload);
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
        if (payload != 0L) {
            size += com.c.b.a.b.g(3, payload);
        }
        return size;
    }

    public UploadFoodRecordResponse mergeFrom(com.c.b.a.a_2 input) throws IOException {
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
                    payload = input.f();
                    break;
                }
            }
        }
    }
}
