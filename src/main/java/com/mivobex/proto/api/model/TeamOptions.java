package com.mivobex.proto.api.model;

import java.io.IOException;

public final class TeamOptions extends com.c.b.a.c<TeamOptions> {

    public int updateInfoMode;

    public int inviteMode;

    public int updateExtMode;

    public int joinMode;

    public int beInviteMode;

    @Override
    public com.c.b.a.j a(com.c.b.a.a_2 input) throws IOException {
        return mergeFrom(input);
    }

    public TeamOptions() {
        clear();
    }

    public TeamOptions clear() {
        updateInfoMode = 0;
        inviteMode = 0;
        updateExtMode = 0;
        joinMode = 0;
        beInviteMode = 0;
        a = null;
        b_3 = -1;
        return this;
    }

    public void a(com.c.b.a.b output)
            throws IOException {
        if (updateInfoMode != 0) {
            output.a(1, updateInfoMode);
        }
        if (inviteMode != 0) {
            output.a(2, inviteMode);
        }
        if (updateExtMode != 0) {
            output.a(3, updateExtMode);
        }
        if (joinMode != 0) {
            output.a(4, joinMode);
        }
        if (beInviteMode != 0) {
            output.a(5, beInviteMode);
        }
        super.a(output);
    }

    protected int a() {
        int size = super.a();
        if (updateInfoMode != 0) {
            size += com.c.b.a.b.g(1, updateInfoMode);
        }
        if (inviteMode != 0) {
            size += com.c.b.a.b.g(2, inviteMode);
        }
        if (updateExtMode != 0) {
            size += com.c.b.a.b.g(3, updateExtMode);
        }
        if (joinMode != 0) {
            size += com.c.b.a.b.g(4, joinMode);
        }
        if (beInviteMode != 0) {
            size += com.c.b.a.b.g(5, beInviteMode);
        }
        return size;
    }

    public TeamOptions mergeFrom(com.c.b.a.a_2 input) throws IOException {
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
                    updateInfoMode = input.g();
                    break;
                }
                case 16: {
                    inviteMode = input.g();
                    break;
                }
                case 24: {
                    updateExtMode = input.g();
                    break;
                }
                case 32: {
                    joinMode = input.g();
                    break;
                }
                case 40: {
                    beInviteMode = input.g();
                    break;
                }
            }
        }
    }

}
