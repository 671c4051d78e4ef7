package com.mivobex.proto;

import java.io.IOException;

public final class Setting extends com.c.b.a.c<Setting> {

    public int type;

    public String name;

    public boolean active;

    @Override
    public com.c.b.a.j a(com.c.b.a.a_2 input) throws IOException {
        return mergeFrom(input);
    }

    public Setting() {
        clear();
    }

    public Setting clear() {
        type = 0;
        name = "";
        active = false;
        a = null;
        b_3 = -1;
        return this;
    }

    public void a(com.c.b.a.b output)
            throws IOException {
        if (type != 0) {
            output.a(1, type);
        }
        if (!name.equals("")) {
            output.a(2, name);
        }
        if (active) {
            output.a(3, active);
        }
        super.a(output);
    }

    protected int a() {
        int size = super.a();
        if (type != 0) {
            size += com.c.b.a.b.g(1, type);
        }
        if (!name.equals("")) {
            size += com.c.b.a.b.b(2, name);
        }
        if (active) {
            size += com.c.b.a.b.b(3, active);
        }
        return size;
    }

    public Setting mergeFrom(com.c.b.a.a_2 input) throws IOException {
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
                    name = input.k();
                    break;
                }
                case 24: {
                    active = input.j();
                    break;
                }
            }
        }
    }

}
