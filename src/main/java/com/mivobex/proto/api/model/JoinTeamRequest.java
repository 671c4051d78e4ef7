package com.mivobex.proto.api.model;

import java.io.IOException;

/**
 * The age travels as a string of whole years.
 */
public final class JoinTeamRequest extends com.c.b.a.c<JoinTeamRequest> {

    public String account;

    public String age;

    public TeamOptions options;

    public String teamId;

    @Override
    public com.c.b.a.j a(com.c.b.a.a_2 input) throws IOException {
        return mergeFrom(input);
    }

    public JoinTeamRequest() {
        clear();
    }

    public JoinTeamRequest clear() {
        account = "";
        age = "";
        options = null;
        teamId = "";
        a = null;
        b_3 = -1;
        return this;
    }

    public void a(com.c.b.a.b output)
            throws IOException {
        if (!account.equals("")) {
            output.a(1, account);
        }
        if (!age.equals("")) {
            output.a(2, age);
        }
        if (options != null) {
            output.b(3, options);
        }
        if (!teamId.equals("")) {
            output.a(4, teamId);
        }
        super.a(output);
    }

    protected int a() {
        int size = super.a();
        if (!account.equals("")) {
            size += com.c.b.a.b.b(1, account);
        }
        if (!age.equals("")) {
            size += com.c.b.a.b.b(2, age);
        }
        if (options != null) {
            size += com.c.b.a.b.d(3, options);
        }
        if (!teamId.equals("")) {
            size += com.c.b.a.b.b(4, teamId);
        }
        return size;
    }

    public JoinTeamRequest mergeFrom(com.c.b.a.a_2 input) throws IOException {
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
                    account = input.k();
                    break;
                }
                case 18: {
                    age = input.k();
                    break;
                }
                case 26: {
                    if (options == null) {
                        options = new TeamOptions();
                    }
                    input.a(options);
                    break;
                }
                case 34: {
                    teamId = input.k();
                    break;
                }
            }
        }
    }

}
