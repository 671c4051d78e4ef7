package com.mivobex.proto;

import java.io.IOException;

/**
 * Request of CalculateEnergy: the warm-up seconds and one record per exercise done.
 */
public final class CalculateEnergyRequest extends com.c.b.a.c<CalculateEnergyRequest> {

    public int warmUpTime;
    public UserRecord[] records;

    @Override
    public com.c.b.a.j a(com.c.b.a.a_2 input) throws IOException {
        return mergeFrom(input);
    }

    public CalculateEnergyRequest() {
        clear();
    }

    public CalculateEnergyRequest clear() {
        warmUpTime = 0;
        records = UserRecord.emptyArray();
        a = null;
        b_3 = -1;
        return this;
    }

    @Override
    public void a(com.c.b.a.b output) throws IOException {
        if (warmUpTime != 0) {
            output.a(1, warmUpTime);
        }
        if (records != null && records.length > 0) {
            for (int i = 0; i < records.length; i++) {
                UserRecord element = records[i];
                if (element != null) {
                    output.b(2, element);
                }
            }
        }
        super.a(output);
    }

    @Override
    protected int a() {
        int size = super.a();
        if (warmUpTime != 0) {
            size += com.c.b.a.b.g(1, warmUpTime);
        }
        if (records != null && records.length > 0) {
            for (int i = 0; i < records.length; i++) {
                UserRecord element = records[i];
                if (element != null) {
                    size += com.c.b.a.b.d(2, element);
                }
            }
        }
        return size;
    }

    public CalculateEnergyRequest mergeFrom(com.c.b.a.a_2 input) throws IOException {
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
                    warmUpTime = input.g();
                    break;
                }
                case 18: {
                    // New elements are appended after those already read.
                    int length = com.c.b.a.n.a(input, 18);
                    int i = records == null ? 0 : records.length;
                    UserRecord[] newArray = new UserRecord[i + length];
                    if (i != 0) {
                        System.arraycopy(records, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new UserRecord();
                        input.a(newArray[i]);
                        input.a();
                    }
                    newArray[i] = new UserRecord();
                    input.a(newArray[i]);
                    records = newArray;
                    break;
                }
            }
        }
    }
}
