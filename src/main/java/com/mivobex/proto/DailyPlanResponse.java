package com.mivobex.proto;

import java.io.IOException;

/**
 * Response of GetDailyPlan. dailyPlan is null when the local plan is already the latest.
 */
public final class DailyPlanResponse extends com.c.b.a.c<DailyPlanResponse> {

    public int status;
    public String message;
    public DailyPlanData dailyPlan;
    public com.c.b.a.l planInfo;
    public Bundle3[] challenges;
    public Bundle3 challenge;

    @Override
    public com.c.b.a.j a(com.c.b.a.a_2 input) throws IOException {
        return mergeFrom(input);
    }

    public DailyPlanResponse() {
        clear();
    }

    public DailyPlanResponse clear() {
        status = 0;
        message = "";
        dailyPlan = null;
        planInfo = null;
        challenges = Bundle3.defaultArray();
        challenge = null;
        a = null;
        b_3 = -1;
        return this;
    }

    @Override
    public void a(com.c.b.a.b output) throws IOException {
        if (status != 0) {
            output.a(1, status);
        }
        if (!message.equals("")) {
            output.a(2, message);
        }
        if (dailyPlan != null) {
            output.b(3, dailyPlan);
        }
        if (planInfo != null) {
            output.b(4, planInfo);
        }
        if (challenges != null && challenges.length > 0) {
            for (int i = 0; i < challenges.length; i++) {
                Bundle3 element = challenges[i];
                if (element != null) {
                    output.b(5, element);
                }
            }
        }
        if (challenge != null) {
            output.b(6, challenge);
        }
        super.a(output);
    }

    @Override
    protected int a() {
        int size = super.a();
        if (status != 0) {
            size += com.c.b.a.b.g(1, status);
        }
        if (!message.equals("")) {
            size += com.c.b.a.b.b(2, message);
        }
        if (dailyPlan != null) {
            size += com.c.b.a.b.d(3, dailyPlan);
        }
        if (planInfo != null) {
            size += com.c.b.a.b.d(4, planInfo);
        }
        if (challenges != null && challenges.length > 0) {
            for (int i = 0; i < challenges.length; i++) {
                Bundle3 element = challenges[i];
                if (element != null) {
                    size += com.c.b.a.b.d(5, element);
                }
            }
        }
        if (challenge != null) {
            size += com.c.b.a.b.d(6, challenge);
        }
        return size;
    }

    public DailyPlanResponse mergeFrom(com.c.b.a.a_2 input) throws IOException {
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
                    status = input.g();
                    break;
                }
                case 18: {
                    message = input.k();
                    break;
                }
                case 26: {
                    if (dailyPlan == null) {
                        dailyPlan = new DailyPlanData();
                    }
                    input.a(dailyPlan);
                    break;
                }
                case 34: {
                    if (planInfo == null) {
                        planInfo = new com.c.b.a.l();
                    }
                    input.a(planInfo);
                    break;
                }
                case 42: {
                    // New elements are appended after those already read.
                    int length = com.c.b.a.n.a(input, 42);
                    int i = challenges == null ? 0 : challenges.length;
                    Bundle3[] newArray = new Bundle3[i + length];
                    if (i != 0) {
                        System.arraycopy(challenges, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new Bundle3();
                        input.a(newArray[i]);
                        input.a();
                    }
                    newArray[i] = new Bundle3();
                    input.a(newArray[i]);
                    challenges = newArray;
                    break;
                }
                case 50: {
                    if (challenge == null) {
                        challenge = new Bundle3();
                    }
                    input.a(challenge);
                    break;
                }
            }
        }
    }
}
