package com.mivobex.proto;

import java.io.IOException;

/**
 * Starts a weekly plan: the previous plan id (0 for none), its feedback, the target count and
 * the running distance in metres, fields 1 to 4.
 */
public final class StartWeeklyPlanRequest extends com.c.b.a.c<StartWeeklyPlanRequest> {

    public long weeklyPlanId;
    public int feedback;
    public int count;
    public int distance;

    @Override
    public com.c.b.a.j a(com.c.b.a.a_2 input) throws IOException {
        return mergeFrom(input);
    }

    public StartWeeklyPlanRequest() {
        clear();
    }

    public StartWeeklyPlanRequest clear() {
        weeklyPlanId = 0L;
        feedback = 0;
        count = 0;
        distance = 0;
        a = null;
        b_3 = -1;
        return this;
    }

    @Override
    public void a(com.c.b.a.b output) throws IOException {
        if (weeklyPlanId != 0L) {
            output.b(1, weeklyPlanId);
        }
        if (feedback != 0) {
            output.a(2, feedback);
        }
        if (count != 0) {
            output.a(3, count);
        }
        if (distance != 0) {
            output.a(4, distance);
        }
        super.a(output);
    }

    @Override
    protected int a() {
        int size = super.a();
        if (weeklyPlanId != 0L) {
            size += com.c.b.a.b.g(1, weeklyPlanId);
        }
        if (feedback != 0) {
            size += com.c.b.a.b.g(2, feedback);
        }
        if (count != 0) {
            size += com.c.b.a.b.g(3, count);
        }
        if (distance != 0) {
            size += com.c.b.a.b.g(4, distance);
        }
        return size;
    }

    public StartWeeklyPlanRequest mergeFrom(com.c.b.a.a_2 input) throws IOException {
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
                    weeklyPlanId = input.f();
                    break;
                }
                case 16: {
                    feedback = input.g();
                    break;
                }
                case 24: {
                    count = input.g();
                    break;
                }
                case 32: {
                    distance = input.g();
                    break;
                }
            }
        }
    }
}
