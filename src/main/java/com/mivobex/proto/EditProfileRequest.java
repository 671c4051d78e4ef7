package com.mivobex.proto;

import java.io.IOException;

public final class EditProfileRequest extends com.c.b.a.c<EditProfileRequest> {

    public String nick;

    public int gender;

    public int height;

    public int weight;

    public BirthDate birthday;

    public String avatarUrl;

    @Override
    public com.c.b.a.j a(com.c.b.a.a_2 input) throws IOException {
        return mergeFrom(input);
    }

    public EditProfileRequest() {
        clear();
    }

    public EditProfileRequest clear() {
        nick = "";
        gender = 0;
        height = 0;
        weight = 0;
        birthday = null;
        avatarUrl = "";
        a = null;
        b_3 = -1;
        return this;
    }

    public void a(com.c.b.a.b output)
            throws IOException {
        if (!nick.equals("")) {
            output.a(1, nick);
        }
        if (gender != 0) {
            output.a(2, gender);
        }
        if (height != 0) {
            output.a(3, height);
        }
        if (weight != 0) {
            output.a(4, weight);
        }
        if (birthday != null) {
            output.b(5, birthday);
        }
        if (!avatarUrl.equals("")) {
            output.a(6, avatarUrl);
        }
        super.a(output);
    }

    protected int a() {
        int size = super.a();
        if (!nick.equals("")) {
            size += com.c.b.a.b.b(1, nick);
        }
        if (gender != 0) {
            size += com.c.b.a.b.g(2, gender);
        }
        if (height != 0) {
            size += com.c.b.a.b.g(3, height);
        }
        if (weight != 0) {
            size += com.c.b.a.b.g(4, weight);
        }
        if (birthday != null) {
            size += com.c.b.a.b.d(5, birthday);
        }
        if (!avatarUrl.equals("")) {
            size += com.c.b.a.b.b(6, avatarUrl);
        }
        return size;
    }

    public EditProfileRequest mergeFrom(com.c.b.a.a_2 input) throws IOException {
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
                case 10: {
                    nick = input.k();
                    break;
                }
                case 16: {
                    gender = input.g();
                    break;
                }
                case 24: {
                    height = input.g();
                    break;
                }
                case 32: {
                    weight = input.g();
                    break;
                }
                case 42: {
                    if (birthday == null) {
                        birthday = new BirthDate();
                    }
                    input.a(birthday);
                    break;
                }
                case 50: {
                    avatarUrl = input.k();
                    break;
                }
            }
        }
    }

}
