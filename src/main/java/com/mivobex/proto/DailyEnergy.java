/*
 * Single-field message carrying one int32 at field 1, used as the element type of
 * DailyEnergyResponse's payload. emptyArray hands out one shared zero-length array, so
 * default-valued arrays need no fresh allocation.
 */
package com.mivobex.proto;

import java.io.IOException;

/**
 * The energy of one day.
 */
public final class DailyEnergy extends com.google.protobuf.nano.ExtendableMessageNano<DailyEnergy> {

    public int energy;

    /**
     * Double-checked lazy initialisation: the unsynchronised read skips the lock once the cache is
     * set, and the second check under LAZY_INIT_LOCK stops two threads from each creating an
     * array. A zero-length array has nothing to modify, so one instance can serve every caller.
     */
    public static DailyEnergy[] emptyArray() {
        if (emptyArrayCache == null) {
            synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                if (emptyArrayCache == null) {
                    emptyArrayCache = new DailyEnergy[0];
                }
            }
        }
        return emptyArrayCache;
    }

    /**
     * The field is volatile, so a thread that sees a non-null value in the unlocked check also
     * sees the fully built array.
     */
    private static volatile DailyEnergy[] emptyArrayCache;

    public DailyEnergy() {
        clear();
    }

    public DailyEnergy clear() {
        energy = 0;
        unknownFieldData = null;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws IOException {
        if (energy != 0) {
            output.writeInt32(1, energy);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // Energy 0 is not written, so a parsed message cannot tell an explicit 0 from an absent
        // value.
        if (energy != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, energy);
        }
        return size;
    }

    public DailyEnergy mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default: {
                    if (!storeUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                case 8: {
                    energy = input.readInt32();
                    break;
                }
            }
        }
    }
}
