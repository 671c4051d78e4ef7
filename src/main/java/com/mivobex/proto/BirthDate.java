package com.mivobex.proto;

import java.io.IOException;

public final class BirthDate extends com.c.b.a.c<BirthDate> {

    public int year;

    public int month;

    public int day;

    @Override
    public com.c.b.a.j a(com.c.b.a.a_2 input) throws IOException {
        return mergeFrom(input);
    }

    public BirthDate() {
        clear();
    }

    public BirthDate clear() {
        year = 0;
        month = 0;
        day = 0;
        a = null;
        b_3 = -1;
        return this;
    }

    public void a(com.c.b.a.b output)
            throws IOException {
        if (year != 0) {
            output.a(1, year);
        }
        if (month != 0) {
            output.a(2, month);
        }
        if (day != 0) {
            output.a(3, day);
        }
        super.a(output);
    }

    protected int a() {
        int size = super.a();
        if (year != 0) {
            size += com.c.b.a.b.g(1, year);
        }
        if (month != 0) {
            size += com.c.b.a.b.g(2, month);
        }
        if (day != 0) {
            size += com.c.b.a.b.g(3, day);
        }
        return size;
    }

    public BirthDate mergeFrom(com.c.b.a.a_2 input) throws IOException {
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
                    year = input.g();
                    break;
                }
                case 16: {
                    month = input.g();
                    break;
                }
                case 24: {
                    day = input.g();
                    break;
                }
            }
        }
    }

}
