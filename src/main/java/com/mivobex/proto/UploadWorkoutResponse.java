package com.mivobex.proto;

import java.io.IOException;

/**
 * Response of UploadWorkout: the workout's server id and its energy results.
 */
public final class UploadWorkoutResponse extends com.c.b.a.c<UploadWorkoutResponse> {

    public int status;
    public String message;
    public long remoteId;
    public Payload energy;

    @Override
    public com.c.b.a.j a(com.c.b.a.a_2 input) throws IOException {
        return mergeFrom(input);
    }

    public UploadWorkoutResponse() {
        clear();
    }

    public UploadWorkoutResponse clear() {
        status = 0;
        message = "";
        remoteId = 0L;
        energy = null;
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
        if (remoteId != 0L) {
            output.b(3, remoteId);
        }
        if (energy != null) {
            output.b(4, energy);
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
        if (remoteId != 0L) {
            size += com.c.b.a.b.g(3, remoteId);
        }
        if (energy != null) {
            size += com.c.b.a.b.d(4, energy);
        }
        return size;
    }

    public UploadWorkoutResponse mergeFrom(com.c.b.a.a_2 input) throws IOException {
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
                case 24: {
                    remoteId = input.f();
                    break;
                }
                case 34: {
                    if (energy == null) {
                        energy = new Payload();
                    }
                    input.a(energy);
                    break;
                }
            }
        }
    }
}
