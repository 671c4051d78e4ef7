package com.mivobex.proto.api.model;

import java.io.IOException;

public final class InviteTeamMembersRequest extends com.c.b.a.c<InviteTeamMembersRequest> {

    public String teamId;

    public int memberCount;

    @Override
    public com.c.b.a.j a(com.c.b.a.a_2 input) throws IOException {
        return mergeFrom(input);
    }

    public InviteTeamMembersRequest() {
        clear();
    }

    public InviteTeamMembersRequest clear() {
        teamId = "";
        memberCount = 0;
        a = null;
        b_3 = -1;
        return this;
    }

    public void a(com.c.b.a.b output)
            throws IOException {
        if (!teamId.equals("")) {
            output.a(1, teamId);
        }
        if (memberCount != 0) {
            output.a(2, memberCount);
        }
        super.a(output);
    }

    protected int a() {
        int size = super.a();
        if (!teamId.equals("")) {
            size += com.c.b.a.b.b(1, teamId);
        }
        if (memberCount != 0) {
            size += com.c.b.a.b.g(2, memberCount);
        }
        return size;
    }

    public InviteTeamMembersRequest mergeFrom(com.c.b.a.a_2 input) throws IOException {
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
                case 16: {
                    memberCount = input.g();
                    break;
                }
            }
        }
    }

}
