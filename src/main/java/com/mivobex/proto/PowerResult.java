package com.mivobex.proto;

import java.io.IOException;

/**
 * Response of UploadWorkoutStretch: the power points gained.
 */
public final class PowerResult extends com.c.b.a.c<PowerResult> {

    public int status;
    public String message;
    public int gainedPower;

    @Override
    public com.c.b.a.j a(com.c.b.a.a_2 input) throws IOException {
        return mergeFrom(input);
    }

    public PowerResult() {
        clear();
    }

    public PowerResult clear() {
        status = 0;
        message = "";
        gainedPower = 0;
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
        if (gainedPower != 0) {
            output.a(3, gainedPower);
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
        if (gainedPower != 0) {
            size += com.c.b.a.b.g(3, gainedPower);
        }
        return size;
    }

    public PowerResult mergeFrom(com.c.b.a.a_2 input) throws IOException {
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
                    gainedPower = input.g();
                    break;
                }
            }
        }
    }
}
