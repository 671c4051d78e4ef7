package com.mivobex.proto.api.model;

import java.io.IOException;

public final class LeaveTeamRequest extends com.c.b.a.c<LeaveTeamRequest> {

    public String teamId;

    @Override
    public com.c.b.a.j a(com.c.b.a.a_2 input) throws IOException {
        return mergeFrom(input);
    }

    public LeaveTeamRequest() {
        clear();
    }

    public LeaveTeamRequest clear() {
        teamId = "";
        a = null;
        b_3 = -1;
        return this;
    }

    public void a(com.c.b.a.b output)
            throws IOException {
        if (!teamId.equals("")) {
            output.a(1, teamId);
        }
        super.a(output);
    }

    protected int a() {
        int size = super.a();
        if (!teamId.equals("")) {
            size += com.c.b.a.b.b(1, teamId);
        }
        return size;
    }

    public LeaveTeamRequest mergeFrom(com.c.b.a.a_2 input) throws IOException {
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
            }
        }
    }

}
