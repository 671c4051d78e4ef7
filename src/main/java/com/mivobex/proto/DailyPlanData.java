package com.mivobex.proto;

import java.io.IOException;

/**
 * One daily plan with its week (field 2), previews (8), exercises (9) and the ids of the actions
 * to download ahead (10). Repeated fields append on parse; field 10 is written unpacked and read in
 * either form.
 */
public final class DailyPlanData extends com.c.b.a.c<DailyPlanData> {

    public long id;
    public WeeklyPlanData weeklyPlan;
    public int day;
    public int estimateEnergy;
    public int estimateDuration;
    public boolean lastDayInWeek;
    public com.c.b.a.l unlockTime;
    public PreviewData[] previews;
    public PlanExerciseData[] exercises;
    public int[] advanceDownloadActionIds;

    @Override
    public com.c.b.a.j a(com.c.b.a.a_2 input) throws IOException {
        return mergeFrom(input);
    }

    /**
     * The week a daily plan belongs to.
     */
    public static final class WeeklyPlanData extends com.c.b.a.c<WeeklyPlanData> {

        public long id;
        public int week;
        public int numOfDays;
        public com.c.b.a.l startDate;
        public com.c.b.a.l endDate;

        @Override
        public com.c.b.a.j a(com.c.b.a.a_2 input) throws IOException {
            return mergeFrom(input);
        }

        public WeeklyPlanData() {
            clear();
        }

        public WeeklyPlanData clear() {
            id = 0L;
            week = 0;
            numOfDays = 0;
            startDate = null;
            endDate = null;
            a = null;
            b_3 = -1;
            return this;
        }

        @Override
        public void a(com.c.b.a.b output) throws IOException {
            if (id != 0L) {
                output.b(1, id);
            }
            if (week != 0) {
                output.a(2, week);
            }
            if (numOfDays != 0) {
                output.a(3, numOfDays);
            }
            if (startDate != null) {
                output.b(4, startDate);
            }
            if (endDate != null) {
                output.b(5, endDate);
            }
            super.a(output);
        }

        @Override
        protected int a() {
            int size = super.a();
            if (id != 0L) {
                size += com.c.b.a.b.g(1, id);
            }
            if (week != 0) {
                size += com.c.b.a.b.g(2, week);
            }
            if (numOfDays != 0) {
                size += com.c.b.a.b.g(3, numOfDays);
            }
            if (startDate != null) {
                size += com.c.b.a.b.d(4, startDate);
            }
            if (endDate != null) {
                size += com.c.b.a.b.d(5, endDate);
            }
            return size;
        }

        public WeeklyPlanData mergeFrom(com.c.b.a.a_2 input) throws IOException {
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
                        id = input.f();
                        break;
                    }
                    case 16: {
                        week = input.g();
                        break;
                    }
                    case 24: {
                        numOfDays = input.g();
                        break;
                    }
                    case 34: {
                        if (startDate == null) {
                            startDate = new com.c.b.a.l();
                        }
                        input.a(startDate);
                        break;
                    }
                    case 42: {
                        if (endDate == null) {
                            endDate = new com.c.b.a.l();
                        }
                        input.a(endDate);
                        break;
                    }
                }
            }
        }
    }

    public DailyPlanData() {
        clear();
    }

    public DailyPlanData clear() {
        id = 0L;
        weeklyPlan = null;
        day = 0;
        estimateEnergy = 0;
        estimateDuration = 0;
        lastDayInWeek = false;
        unlockTime = null;
        previews = PreviewData.emptyArray();
        exercises = PlanExerciseData.emptyArray();
        advanceDownloadActionIds = com.c.b.a.n.a;
        a = null;
        b_3 = -1;
        return this;
    }

    @Override
    public void a(com.c.b.a.b output) throws IOException {
        if (id != 0L) {
            output.b(1, id);
        }
        if (weeklyPlan != null) {
            output.b(2, weeklyPlan);
        }
        if (day != 0) {
            output.a(3, day);
        }
        if (estimateEnergy != 0) {
            output.a(4, estimateEnergy);
        }
        if (estimateDuration != 0) {
            output.a(5, estimateDuration);
        }
        if (lastDayInWeek) {
            output.a(6, lastDayInWeek);
        }
        if (unlockTime != null) {
            output.b(7, unlockTime);
        }
        if (previews != null && previews.length > 0) {
            for (int i = 0; i < previews.length; i++) {
                PreviewData element = previews[i];
                if (element != null) {
                    output.b(8, element);
                }
            }
        }
        if (exercises != null && exercises.length > 0) {
            for (int i = 0; i < exercises.length; i++) {
                PlanExerciseData element = exercises[i];
                if (element != null) {
                    output.b(9, element);
                }
            }
        }
        if (advanceDownloadActionIds != null && advanceDownloadActionIds.length > 0) {
            for (int i = 0; i < advanceDownloadActionIds.length; i++) {
                output.a(10, advanceDownloadActionIds[i]);
            }
        }
        super.a(output);
    }

    @Override
    protected int a() {
        int size = super.a();
        if (id != 0L) {
            size += com.c.b.a.b.g(1, id);
        }
        if (weeklyPlan != null) {
            size += com.c.b.a.b.d(2, weeklyPlan);
        }
        if (day != 0) {
            size += com.c.b.a.b.g(3, day);
        }
        if (estimateEnergy != 0) {
            size += com.c.b.a.b.g(4, estimateEnergy);
        }
        if (estimateDuration != 0) {
            size += com.c.b.a.b.g(5, estimateDuration);
        }
        if (lastDayInWeek) {
            size += com.c.b.a.b.b(6, lastDayInWeek);
        }
        if (unlockTime != null) {
            size += com.c.b.a.b.d(7, unlockTime);
        }
        if (previews != null && previews.length > 0) {
            for (int i = 0; i < previews.length; i++) {
                PreviewData element = previews[i];
                if (element != null) {
                    size += com.c.b.a.b.d(8, element);
                }
            }
        }
        if (exercises != null && exercises.length > 0) {
            for (int i = 0; i < exercises.length; i++) {
                PlanExerciseData element = exercises[i];
                if (element != null) {
                    size += com.c.b.a.b.d(9, element);
                }
            }
        }
        if (advanceDownloadActionIds != null && advanceDownloadActionIds.length > 0) {
            int dataSize = 0;
            int dataCount = 0;
            for (int i = 0; i < advanceDownloadActionIds.length; i++) {
                dataSize += com.c.b.a.b.g(advanceDownloadActionIds[i]);
                dataCount++;
            }
            size += dataSize;
            size += 1 * dataCount;
        }
        return size;
    }

    public DailyPlanData mergeFrom(com.c.b.a.a_2 input) throws IOException {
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
                    id = input.f();
                    break;
                }
                case 18: {
                    if (weeklyPlan == null) {
                        weeklyPlan = new WeeklyPlanData();
                    }
                    input.a(weeklyPlan);
                    break;
                }
                case 24: {
                    day = input.g();
                    break;
                }
                case 32: {
                    estimateEnergy = input.g();
                    break;
                }
                case 40: {
                    estimateDuration = input.g();
                    break;
                }
                case 48: {
                    lastDayInWeek = input.j();
                    break;
                }
                case 58: {
                    if (unlockTime == null) {
                        unlockTime = new com.c.b.a.l();
                    }
                    input.a(unlockTime);
                    break;
                }
                case 66: {
                    int arrayLength = com.c.b.a.n.a(input, 66);
                    int i = previews == null ? 0 : previews.length;
                    PreviewData[] newArray = new PreviewData[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(previews, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new PreviewData();
                        input.a(newArray[i]);
                        input.a();
                    }
                    newArray[i] = new PreviewData();
                    input.a(newArray[i]);
                    previews = newArray;
                    break;
                }
                case 74: {
                    int arrayLength = com.c.b.a.n.a(input, 74);
                    int i = exercises == null ? 0 : exercises.length;
                    PlanExerciseData[] newArray = new PlanExerciseData[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(exercises, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new PlanExerciseData();
                        input.a(newArray[i]);
                        input.a();
                    }
                    newArray[i] = new PlanExerciseData();
                    input.a(newArray[i]);
                    exercises = newArray;
                    break;
                }
                case 80: {
                    int arrayLength = com.c.b.a.n.a(input, 80);
                    int i = advanceDownloadActionIds == null ? 0 : advanceDownloadActionIds.length;
                    int[] newArray = new int[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(advanceDownloadActionIds, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = input.g();
                        input.a();
                    }
                    newArray[i] = input.g();
                    advanceDownloadActionIds = newArray;
                    break;
                }
                case 82: {
                    int length = input.e(input.s());
                    int pos = input.y();
                    int arrayLength = 0;
                    while (input.w() > 0) {
                        input.g();
                        arrayLength++;
                    }
                    input.g(pos);
                    int i = advanceDownloadActionIds == null ? 0 : advanceDownloadActionIds.length;
                    int[] newArray = new int[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(advanceDownloadActionIds, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length; i++) {
                        newArray[i] = input.g();
                    }
                    advanceDownloadActionIds = newArray;
                    input.f(length);
                    break;
                }
            }
        }
    }
}
