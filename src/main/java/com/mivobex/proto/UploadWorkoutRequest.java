package com.mivobex.proto;

import java.io.IOException;

/**
 * Request of UploadWorkout: the workout type, its plan id, the feedback, whether the values are
 * normal, the records to compute the energy from and the activity with its end time.
 */
public final class UploadWorkoutRequest extends com.c.b.a.c<UploadWorkoutRequest> {

    public int type;
    public long planId;
    public int feedback;
    public boolean normalValue;
    public CalculateEnergyRequest energyRequest;
    public Record3 activity;

    @Override
    public com.c.b.a.j a(com.c.b.a.a_2 input) throws IOException {
        return mergeFrom(input);
    }

    public UploadWorkoutRequest() {
        clear();
    }

    public UploadWorkoutRequest clear() {
        type = 0;
        planId = 0L;
        feedback = 0;
        normalValue = false;
        energyRequest = null;
        activity = null;
        a = null;
        b_3 = -1;
        return this;
    }

    @Override
    public void a(com.c.b.a.b output) throws IOException {
        if (type != 0) {
            output.a(1, type);
        }
        if (planId != 0L) {
            output.b(2, planId);
        }
        if (feedback != 0) {
            output.a(3, feedback);
        }
        if (normalValue) {
            output.a(4, normalValue);
        }
        if (energyRequest != null) {
            output.b(5, energyRequest);
        }
        if (activity != null) {
            output.b(6, activity);
        }
        super.a(output);
    }

    @Override
    protected int a() {
        int size = super.a();
        if (type != 0) {
            size += com.c.b.a.b.g(1, type);
        }
        if (planId != 0L) {
            size += com.c.b.a.b.g(2, planId);
        }
        if (feedback != 0) {
            size += com.c.b.a.b.g(3, feedback);
        }
        if (normalValue) {
            size += com.c.b.a.b.b(4, normalValue);
        }
        if (energyRequest != null) {
            size += com.c.b.a.b.d(5, energyRequest);
        }
        if (activity != null) {
            size += com.c.b.a.b.d(6, activity);
        }
        return size;
    }

    public UploadWorkoutRequest mergeFrom(com.c.b.a.a_2 input) throws IOException {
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
                    type = input.g();
                    break;
                }
                case 16: {
                    planId = input.f();
                    break;
                }
                case 24: {
                    feedback = input.g();
                    break;
                }
                case 32: {
                    normalValue = input.j();
                    break;
                }
                case 42: {
                    if (energyRequest == null) {
                        energyRequest = new CalculateEnergyRequest();
                    }
                    input.a(energyRequest);
                    break;
                }
                case 50: {
                    if (activity == null) {
                        activity = new Record3();
                    }
                    input.a(activity);
                    break;
                }
            }
        }
    }
}
