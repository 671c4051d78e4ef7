package com.mivobex.proto;

import java.io.IOException;

/**
 * One exercise of a daily plan, with the action to use instead (0 for none) and whether it
 * was downgraded.
 */
public final class PlanExerciseData extends com.c.b.a.c<PlanExerciseData> {

    public UserInfo exercise;
    public int alternativeActionId;
    public boolean isDowngrade;

    @Override
    public com.c.b.a.j a(com.c.b.a.a_2 input) throws IOException {
        return mergeFrom(input);
    }

    public static PlanExerciseData[] emptyArray() {
        if (emptyArrayCache == null) {
            synchronized (com.c.b.a.g.c) {
                if (emptyArrayCache == null) {
                    emptyArrayCache = new PlanExerciseData[0];
                }
            }
        }
        return emptyArrayCache;
    }

    private static volatile PlanExerciseData[] emptyArrayCache;

    public PlanExerciseData() {
        clear();
    }

    public PlanExerciseData clear() {
        exercise = null;
        alternativeActionId = 0;
        isDowngrade = false;
        a = null;
        b_3 = -1;
        return this;
    }

    @Override
    public void a(com.c.b.a.b output) throws IOException {
        if (exercise != null) {
            output.b(1, exercise);
        }
        if (alternativeActionId != 0) {
            output.a(2, alternativeActionId);
        }
        if (isDowngrade) {
            output.a(3, isDowngrade);
        }
        super.a(output);
    }

    @Override
    protected int a() {
        int size = super.a();
        if (exercise != null) {
            size += com.c.b.a.b.d(1, exercise);
        }
        if (alternativeActionId != 0) {
            size += com.c.b.a.b.g(2, alternativeActionId);
        }
        if (isDowngrade) {
            size += com.c.b.a.b.b(3, isDowngrade);
        }
        return size;
    }

    public PlanExerciseData mergeFrom(com.c.b.a.a_2 input) throws IOException {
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
                    if (exercise == null) {
                        exercise = new UserInfo();
                    }
                    input.a(exercise);
                    break;
                }
                case 16: {
                    alternativeActionId = input.g();
                    break;
                }
                case 24: {
                    isDowngrade = input.j();
                    break;
                }
            }
        }
    }
}
