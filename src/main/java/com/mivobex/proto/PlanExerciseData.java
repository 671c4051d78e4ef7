/*
 * Holds an optional nested UserInfo message as field 1, an int32 as field 2 and a boolean as field
 * 3, converting them to and from the wire format. exercise is null when absent, and null is what
 * makes writeTo and computeSerializedSize skip it. isDowngrade is written only when true.
 * mergeFrom creates the nested message the first time it sees one and merges later field-1 entries
 * into it.
 */
package com.mivobex.proto;

import java.io.IOException;

/**
 * One exercise of a daily plan, with the action to use instead (0 for none) and whether it
 * was downgraded.
 */
public final class PlanExerciseData extends com.google.protobuf.nano.ExtendableMessageNano<PlanExerciseData> {

    public UserInfo exercise;
    public int alternativeActionId;
    public boolean isDowngrade;

    /**
     * Shared zero-length array, built once under the library's lock. The volatile field lets
     * callers read it without locking afterwards.
     */
    public static PlanExerciseData[] emptyArray() {
        if (emptyArrayCache == null) {
            synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                if (emptyArrayCache == null) {
                    emptyArrayCache = new PlanExerciseData[0];
                }
            }
        }
        return emptyArrayCache;
    }

    private static volatile PlanExerciseData[] emptyArrayCache;

    public PlanExerciseData() {
        clear();
    }

    public PlanExerciseData clear() {
        exercise = null;
        alternativeActionId = 0;
        isDowngrade = false;
        unknownFieldData = null;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws IOException {
        if (exercise != null) {
            output.writeMessage(1, exercise);
        }
        if (alternativeActionId != 0) {
            output.writeInt32(2, alternativeActionId);
        }
        if (isDowngrade) {
            // Written only when true, as one tag byte and one value byte, which is the 2 that
            // computeBoolSize counts.
            output.writeBool(3, isDowngrade);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (exercise != null) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(1, exercise);
        }
        if (alternativeActionId != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(2, alternativeActionId);
        }
        if (isDowngrade) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeBoolSize(3, isDowngrade);
        }
        return size;
    }

    public PlanExerciseData mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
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
                case 10: {
                    // Tag 10 is field 1, length-delimited. A second entry merges into the existing
                    // UserInfo rather than replacing it, so its fields combine with those read
                    // first.
                    if (exercise == null) {
                        exercise = new UserInfo();
                    }
                    input.readMessage(exercise);
                    break;
                }
                case 16: {
                    alternativeActionId = input.readInt32();
                    break;
                }
                case 24: {
                    isDowngrade = input.readBool();
                    break;
                }
            }
        }
    }
}
