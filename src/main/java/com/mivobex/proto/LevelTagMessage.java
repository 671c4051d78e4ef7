package com.mivobex.proto;

import java.io.IOException;

public final class LevelTagMessage extends com.c.b.a.c<LevelTagMessage> {

    public int level;

    public String tag;

    public LevelTagMessage() {
        clear();
    }

    public LevelTagMessage clear() {
        level = 0;
        // tag must stay non-null, because a() and the size method call equals on it.
        tag = "";
        a = null;
        b_3 = -1;
        return this;
    }

    @Override
    public void a(com.c.b.a.b output) throws IOException {
        if (level != 0) {
            output.a(1, level);
        }
        if (!tag.equals("")) {
            output.a(2, tag);
        }
        super.a(output);
    }

    @Override
    protected int a() {
        int size = super.a();
        if (level != 0) {
            size += com.c.b.a.b.g(1, level);
        }
        if (!tag.equals("")) {
            size += com.c.b.a.b.b(2, tag);
        }
        return size;
    }

    @Override
    public com.c.b.a.j a(com.c.b.a.a_2 input) throws IOException {
        return readFields(input);
    }

    public LevelTagMessage readFields(com.c.b.a.a_2 input) throws IOException {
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
                // Values other than 0 and 1 are dropped, and level keeps its previous value.
                case 8: {
                    int value = input.g();
                    switch (value) {
                        default:
                            break;
                        case 0:
                        case 1:
                            level = value;
                            break;
                    }
                    break;
                }
                case 18: {
                    // The local tag shadows the field here, so this.tag is needed to store field
                    // 2.
                    this.tag = input.k();
                    break;
                }
            }
        }
    }

}
