/*
 * Defines a message with no known fields, so mergeFrom stores every tag it meets as an unknown
 * field, and the inherited writeTo can emit them again unchanged.
 */
package com.mivobex.proto;

import java.io.IOException;

/**
 * Response of StartWorkout. No caller reads a field yet.
 */
public final class StartWorkoutResponse extends com.google.protobuf.nano.ExtendableMessageNano<StartWorkoutResponse> {


    public StartWorkoutResponse() {
        clear();
    }

    public StartWorkoutResponse clear() {
        unknownFieldData = null;
        // -1 marks the size as not computed, so a later size request recomputes it from the
        // now-empty unknown fields.
        cachedSize = -1;
        return this;
    }

    public StartWorkoutResponse mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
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
