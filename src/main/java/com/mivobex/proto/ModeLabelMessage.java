package com.mivobex.proto;

import java.io.IOException;

public final class ModeLabelMessage extends com.c.b.a.c<ModeLabelMessage> {

    public int mode;

    public String label;

    public ModeLabelMessage() {
        clear();
    }

    public ModeLabelMessage clear() {
        mode = 0;
        // label must stay non-null: a() and the size method call equals on it.
        label = "";
        a = null;
        b_3 = -1;
        return this;
    }

    @Override
    public void a(com.c.b.a.b output) throws IOException {
        // A zero mode and an empty label are both left out, so they read back as the defaults.
        if (mode != 0) {
            output.a(1, mode);
        }
        if (!label.equals("")) {
            output.a(2, label);
        }
        super.a(output);
    }

    @Override
    protected int a() {
        int size = super.a();
        if (mode != 0) {
            size += com.c.b.a.b.g(1, mode);
        }
        if (!label.equals("")) {
            size += com.c.b.a.b.b(2, label);
        }
        return size;
    }

    @Override
    public com.c.b.a.j a(com.c.b.a.a_2 input) throws IOException {
        return readFields(input);
    }

    public ModeLabelMessage readFields(com.c.b.a.a_2 input) throws IOException {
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
                // Tag 8 is field 1 as a varint. Only 0 and 1 are stored. Other values leave mode
                // unchanged.
                case 8: {
                    int value = input.g();
                    switch (value) {
                        default:
                            break;
                        case 0:
                        case 1:
                            mode = value;
                            break;
                    }
                    break;
                }
                case 18: {
                    label = input.k();
                    break;
                }
            }
        }
    }

}
