/*
 * Protobuf nano message with no declared fields. mergeFrom keeps every tag as an unknown field and
 * the inherited writeTo writes them out again, so parsing and re-serializing carries the fields
 * through without interpreting them.
 */
package com.mivobex.proto;

import java.io.IOException;

/**
 * Response of GetWorkout and GetWorkoutByAccessCode. No caller reads a field yet.
 */
public final class WorkoutResponse extends com.google.protobuf.nano.ExtendableMessageNano<WorkoutResponse> {


    public WorkoutResponse() {
        clear();
    }

    public WorkoutResponse clear() {
        unknownFieldData = null;
        // -1 forces the next size query to recompute.
        cachedSize = -1;
        return this;
    }

    public WorkoutResponse mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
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
            }
        }
    }
}
