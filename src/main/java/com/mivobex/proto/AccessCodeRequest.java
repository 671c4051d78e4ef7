package com.mivobex.proto;

import java.io.IOException;

/**
 * Request of the GetRunningByAccessCode, GetWorkoutByAccessCode and
 * GetPhysicalTestReportByAccessCode calls. No caller sets a field yet.
 */
public final class AccessCodeRequest extends com.c.b.a.c<AccessCodeRequest> {


    @Override
    public com.c.b.a.j a(com.c.b.a.a_2 input) throws IOException {
        return mergeFrom(input);
    }

    public AccessCodeRequest() {
        clear();
    }

    public AccessCodeRequest clear() {
        a = null;
        b_3 = -1;
        return this;
    }

    public AccessCodeRequest mergeFrom(com.c.b.a.a_2 input) throws IOException {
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
            }
        }
    }
}
