/*
 * Builds the request that starts a weekly plan in the protocol buffer wire format. writeTo emits
 * each of the four numeric fields only when it is nonzero, computeSerializedSize sums the same
 * fields, and mergeFrom reads them back by tag.
 */
package com.mivobex.proto;

import java.io.IOException;

/**
 * Starts a weekly plan: the previous plan id (0 for none), its feedback, the target count and
 * the running distance in metres, fields 1 to 4.
 */
public final class StartWeeklyPlanRequest extends com.google.protobuf.nano.ExtendableMessageNano<StartWeeklyPlanRequest> {

    public long weeklyPlanId;
    public int feedback;
    public int count;
    public int distance;

    public StartWeeklyPlanRequest() {
        clear();
    }

    public StartWeeklyPlanRequest clear() {
        weeklyPlanId = 0L;
        feedback = 0;
        count = 0;
        distance = 0;
        unknownFieldData = null;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws IOException {
        // A weeklyPlanId of 0 is not written, so the receiver sees field 1 as absent, the same as
        // for a message that never set it.
        if (weeklyPlanId != 0L) {
            output.writeInt64(1, weeklyPlanId);
        }
        if (feedback != 0) {
            output.writeInt32(2, feedback);
        }
        if (count != 0) {
            output.writeInt32(3, count);
        }
        // Int32 varints grow with the value: a distance of 5000 takes two bytes plus the tag,
        // three in all, while a negative value would take ten bytes plus the tag.
        if (distance != 0) {
            output.writeInt32(4, distance);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (weeklyPlanId != 0L) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(1, weeklyPlanId);
        }
        if (feedback != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(2, feedback);
        }
        if (count != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(3, count);
        }
        if (distance != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(4, distance);
        }
        return size;
    }

    public StartWeeklyPlanRequest mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
        while (true) {
            // Tags 8, 16, 24 and 32 are fields 1 to 4: each field number times 8, with wire type 0
            // for varint.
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
                    weeklyPlanId = input.readInt64();
                    break;
                }
                // If field 2 appears more than once in the input, the last value read is kept.
                case 16: {
                    feedback = input.readInt32();
                    break;
                }
                case 24: {
                    count = input.readInt32();
                    break;
                }
                case 32: {
                    distance = input.readInt32();
                    break;
                }
            }
        }
    }
}
