package com.mivobex.proto;

import java.io.IOException;

/**
 * Energy results of one workout, fields 1 to 7. A 0 is not written.
 */
public final class Payload extends com.c.b.a.c<Payload> {

    public int energyTotal;
    public int energyUpper;
    public int energyLower;
    public int energyCore;
    public int energyWhole;
    public int energyOxygen;
    public int energyFlexibility;

    @Override
    public com.c.b.a.j a(com.c.b.a.a_2 input) throws IOException {
        return mergeFrom(input);
    }

    public Payload() {
        clear();
    }

    public Payload clear() {
        energyTotal = 0;
        energyUpper = 0;
        energyLower = 0;
        energyCore = 0;
        energyWhole = 0;
        energyOxygen = 0;
        energyFlexibility = 0;
        a = null;
        b_3 = -1;
        return this;
    }

    @Override
    public void a(com.c.b.a.b output) throws IOException {
        if (energyTotal != 0) {
            output.a(1, energyTotal);
        }
        if (energyUpper != 0) {
            output.a(2, energyUpper);
        }
        if (energyLower != 0) {
            output.a(3, energyLower);
        }
        if (energyCore != 0) {
            output.a(4, energyCore);
        }
        if (energyWhole != 0) {
            output.a(5, energyWhole);
        }
        if (energyOxygen != 0) {
            output.a(6, energyOxygen);
        }
        if (energyFlexibility != 0) {
            output.a(7, energyFlexibility);
        }
        super.a(output);
    }

    @Override
    protected int a() {
        int size = super.a();
        if (energyTotal != 0) {
            size += com.c.b.a.b.g(1, energyTotal);
        }
        if (energyUpper != 0) {
            size += com.c.b.a.b.g(2, energyUpper);
        }
        if (energyLower != 0) {
            size += com.c.b.a.b.g(3, energyLower);
        }
        if (energyCore != 0) {
            size += com.c.b.a.b.g(4, energyCore);
        }
        if (energyWhole != 0) {
            size += com.c.b.a.b.g(5, energyWhole);
        }
        if (energyOxygen != 0) {
            size += com.c.b.a.b.g(6, energyOxygen);
        }
        if (energyFlexibility != 0) {
            size += com.c.b.a.b.g(7, energyFlexibility);
        }
        return size;
    }

    public Payload mergeFrom(com.c.b.a.a_2 input) throws IOException {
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
                    energyTotal = input.g();
                    break;
                }
                case 16: {
                    energyUpper = input.g();
                    break;
                }
                case 24: {
                    energyLower = input.g();
                    break;
                }
                case 32: {
                    energyCore = input.g();
                    break;
                }
                case 40: {
                    energyWhole = input.g();
                    break;
                }
                case 48: {
                    energyOxygen = input.g();
                    break;
                }
                case 56: {
                    energyFlexibility = input.g();
                    break;
                }
            }
        }
    }
}
