package com.mivobex.api.proto.model;

import java.io.IOException;

public final class TeamInviteRequest extends com.c.b.a.c<TeamInviteRequest> {

    public String teamId;

    public String inviter;

    @Override
    public com.c.b.a.j a(com.c.b.a.a_2 input) throws IOException {
        return mergeFrom(input);
    }

    public TeamInviteRequest() {
        clear();
    }

    public TeamInviteRequest clear() {
        teamId = "";
        inviter = "";
        a = null;
        b_3 = -1;
        return this;
    }

    public void a(com.c.b.a.b output)
            throws IOException {
        if (!teamId.equals("")) {
            output.a(1, teamId);
        }
        if (!inviter.equals("")) {
            output.a(2, inviter);
        }
        super.a(output);
    }

    protected int a() {
        int size = super.a();
        if (!teamId.equals("")) {
            size += com.c.b.a.b.b(1, teamId);
        }
        if (!inviter.equals("")) {
            size += com.c.b.a.b.b(2, inviter);
        }
        return size;
    }

    public TeamInviteRequest mergeFrom(com.c.b.a.a_2 input) throws IOException {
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
                    teamId = input.k();
                    break;
                }
                case 18: {
                    inviter = input.k();
                    break;
                }
            }
        }
    }

}
