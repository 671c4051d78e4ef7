package com.mivobex.proto.api.model;

import java.io.IOException;

public final class PushStatRequest extends com.c.b.a.c<PushStatRequest> {

    public int statType;

    public String content;

    public int msgType;

    public String msg;

    public String msgId;

    @Override
    public com.c.b.a.j a(com.c.b.a.a_2 input) throws IOException {
        return mergeFrom(input);
    }

    public PushStatRequest() {
        clear();
    }

    public PushStatRequest clear() {
        statType = 0;
        content = "";
        msgType = 0;
        msg = "";
        msgId = "";
        a = null;
        b_3 = -1;
        return this;
    }

    public void a(com.c.b.a.b output)
            throws IOException {
        if (statType != 0) {
            output.a(1, statType);
        }
        if (!content.equals("")) {
            output.a(2, content);
        }
        if (msgType != 0) {
            output.a(3, msgType);
        }
        if (!msg.equals("")) {
            output.a(4, msg);
        }
        if (!msgId.equals("")) {
            output.a(5, msgId);
        }
        super.a(output);
    }

    protected int a() {
        int size = super.a();
        if (statType != 0) {
            size += com.c.b.a.b.g(1, statType);
        }
        if (!content.equals("")) {
            size += com.c.b.a.b.b(2, content);
        }
        if (msgType != 0) {
            size += com.c.b.a.b.g(3, msgType);
        }
        if (!msg.equals("")) {
            size += com.c.b.a.b.b(4, msg);
        }
        if (!msgId.equals("")) {
            size += com.c.b.a.b.b(5, msgId);
        }
        return size;
    }

    public PushStatRequest mergeFrom(com.c.b.a.a_2 input) throws IOException {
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
                    statType = input.g();
                    break;
                }
                case 18: {
                    content = input.k();
                    break;
                }
                case 24: {
                    msgType = input.g();
                    break;
                }
                case 34: {
                    msg = input.k();
                    break;
                }
                case 42: {
                    msgId = input.k();
                    break;
                }
            }
        }
    }

}
