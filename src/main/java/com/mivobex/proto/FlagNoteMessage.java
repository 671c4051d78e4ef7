package com.mivobex.proto;

import java.io.IOException;

public final class FlagNoteMessage extends com.c.b.a.c<FlagNoteMessage> {

    public int flag;

    public String note;

    public FlagNoteMessage() {
        clear();
    }

    public FlagNoteMessage clear() {
        flag = 0;
        // note must stay non-null, because a() and the size method call equals on it.
        note = "";
        a = null;
        b_3 = -1;
        return this;
    }

    @Override
    public void a(com.c.b.a.b output) throws IOException {
        // A zero flag and an empty note are not written and read back as the defaults.
        if (flag != 0) {
            output.a(1, flag);
        }
        if (!note.equals("")) {
            output.a(2, note);
        }
        super.a(output);
    }

    @Override
    protected int a() {
        int size = super.a();
        if (flag != 0) {
            size += com.c.b.a.b.g(1, flag);
        }
        if (!note.equals("")) {
            size += com.c.b.a.b.b(2, note);
        }
        return size;
    }

    @Override
    public com.c.b.a.j a(com.c.b.a.a_2 input) throws IOException {
        return readFields(input);
    }

    public FlagNoteMessage readFields(com.c.b.a.a_2 input) throws IOException {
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
                // Only 0 and 1 are accepted for flag. Other values are ignored and flag keeps its
                // current value.
                case 8: {
                    int value = input.g();
                    switch (value) {
                        default:
                            break;
                        case 0:
                        case 1:
                            flag = value;
                            break;
                    }
                    break;
                }
                case 18: {
                    note = input.k();
                    break;
                }
            }
        }
    }

}
