package com.mivobex.proto;

import java.io.IOException;

/**
 * Response of GetDailyEnergy: status, message and one DailyEnergy per day, newest first.
 */
public final class DailyEnergyResponse extends com.c.b.a.c<DailyEnergyResponse> {

    public int status;
    public String message;
    public DailyEnergy[] payload;

    @Override
    public com.c.b.a.j a(com.c.b.a.a_2 input) throws IOException {
        return mergeFrom(input);
    }

    public DailyEnergyResponse() {
        clear();
    }

    public DailyEnergyResponse clear() {
        status = 0;
        message = "";
        payload = DailyEnergy.emptyArray();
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
        if (payload != null && payload.length > 0) {
            for (int i = 0; i < payload.length; i++) {
                DailyEnergy element = payload[i];
                if (element != null) {
                    output.b(3, element);
                }
            }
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
        if (payload != null && payload.length > 0) {
            for (int i = 0; i < payload.length; i++) {
                DailyEnergy element = payload[i];
                if (element != null) {
                    size += com.c.b.a.b.d(3, element);
                }
            }
        }
        return size;
    }

    public DailyEnergyResponse mergeFrom(com.c.b.a.a_2 input) throws IOException {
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
                    // New elements are appended after those already read.
                    int length = com.c.b.a.n.a(input, 26);
                    int i = payload == null ? 0 : payload.length;
                    DailyEnergy[] newArray = new DailyEnergy[i + length];
                    if (i != 0) {
                        System.arraycopy(payload, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new DailyEnergy();
                        input.a(newArray[i]);
                        input.a();
                    }
                    newArray[i] = new DailyEnergy();
                    input.a(newArray[i]);
                    payload = newArray;
                    break;
                }
            }
        }
    }
}
