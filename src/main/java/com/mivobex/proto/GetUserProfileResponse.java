package com.mivobex.proto;

import java.io.IOException;

public final class GetUserProfileResponse extends com.c.b.a.c<GetUserProfileResponse> {

    public int code;

    public String message;

    public EditProfileRequest profile;

    @Override
    public com.c.b.a.j a(com.c.b.a.a_2 input) throws IOException {
        return mergeFrom(input);
    }

    public GetUserProfileResponse() {
        clear();
    }

    public GetUserProfileResponse clear() {
        code = 0;
        message = "";
        profile = null;
        a = null;
        b_3 = -1;
        return this;
    }

    public void a(com.c.b.a.b output)
            throws IOException {
        if (code != 0) {
            output.a(1, code);
        }
        if (!message.equals("")) {
            output.a(2, message);
        }
        if (profile != null) {
            output.b(3, profile);
        }
        super.a(output);
    }

    protected int a() {
        int size = super.a();
        if (code != 0) {
            size += com.c.b.a.b.g(1, code);
        }
        if (!message.equals("")) {
            size += com.c.b.a.b.b(2, message);
        }
        if (profile != null) {
            size += com.c.b.a.b.d(3, profile);
        }
        return size;
    }

    public GetUserProfileResponse mergeFrom(com.c.b.a.a_2 input) throws IOException {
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
                    code = input.g();
                    break;
                }
                case 18: {
                    message = input.k();
                    break;
                }
                case 26: {
                    if (profile == null) {
                        profile = new EditProfileRequest();
                    }
                    input.a(profile);
                    break;
                }
            }
        }
    }

}
