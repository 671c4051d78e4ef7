package com.mivobex.proto;

import java.io.IOException;

/**
 * The energy of one day.
 */
public final class DailyEnergy extends com.c.b.a.c<DailyEnergy> {

    public int energy;

    @Override
    public com.c.b.a.j a(com.c.b.a.a_2 input) throws IOException {
        return mergeFrom(input);
    }

    public static DailyEnergy[] emptyArray() {
        if (emptyArrayCache == null) {
            synchronized (com.c.b.a.g.c) {
                if (emptyArrayCache == null) {
                    emptyArrayCache = new DailyEnergy[0];
                }
            }
        }
        return emptyArrayCache;
    }

    private static volatile DailyEnergy[] emptyArrayCache;

    public DailyEnergy() {
        clear();
    }

    public DailyEnergy clear() {
        energy = 0;
        a = null;
        b_3 = -1;
        return this;
    }

    @Override
    public void a(com.c.b.a.b output) throws IOException {
        if (energy != 0) {
            output.a(1, energy);
        }
        super.a(output);
    }

    @Override
    protected int a() {
        int size = super.a();
        if (energy != 0) {
            size += com.c.b.a.b.g(1, energy);
        }
        return size;
    }

    public DailyEnergy mergeFrom(com.c.b.a.a_2 input) throws IOException {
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
                    energy = input.g();
                    break;
                }
            }
        }
    }
}
