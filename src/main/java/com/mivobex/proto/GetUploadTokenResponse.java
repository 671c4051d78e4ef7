package com.mivobex.proto;

import java.io.IOException;

public final class GetUploadTokenResponse extends com.c.b.a.c<GetUploadTokenResponse> {

    public int status;

    public String token;

    @Override
    public com.c.b.a.j a(com.c.b.a.a_2 input) throws IOException {
        return mergeFrom(input);
    }

    public GetUploadTokenResponse() {
        clear();
    }

    public GetUploadTokenResponse clear() {
        status = 0;
        token = "";
        a = null;
        b_3 = -1;
        return this;
    }

    public void a(com.c.b.a.b output)
            throws IOException {
        if (status != 0) {
            output.a(1, status);
        }
        if (!token.equals("")) {
            output.a(2, token);
        }
        super.a(output);
    }

    protected int a() {
        int size = super.a();
        if (status != 0) {
            size += com.c.b.a.b.g(1, status);
        }
        if (!token.equals("")) {
            size += com.c.b.a.b.b(2, token);
        }
        return size;
    }

    public GetUploadTokenResponse mergeFrom(com.c.b.a.a_2 input) throws IOException {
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
                    token = input.k();
                    break;
                }
            }
        }
    }

}
