/*
 * Holds one int64 id for a daily-plan request and converts it to and from protobuf wire bytes.
 * mergeFrom fills the field from a stream, while writeTo and computeSerializedSize test the same
 * condition on the same field, so the computed size always matches the bytes written.
 */
package com.mivobex.proto;

import java.io.IOException;

/**
 * Asks for the daily plan; id is the local daily plan id (field 1).
 */
public final class DailyPlanRequest extends com.google.protobuf.nano.ExtendableMessageNano<DailyPlanRequest> {

    public long id;

    public DailyPlanRequest() {
        clear();
    }

    /**
     * Resets id to zero and drops any kept unknown fields. Setting cachedSize to -1 marks the size
     * as not yet computed. Returns this so calls can be chained.
     */
    public DailyPlanRequest clear() {
        id = 0L;
        unknownFieldData = null;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws IOException {
        // A zero id is skipped, so a zero that was sent and an id never set read back the same
        // way.
        if (id != 0L) {
            output.writeInt64(1, id);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (id != 0L) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(1, id);
        }
        return size;
    }

    public DailyPlanRequest mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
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
                // Tag 8 is field 1 with the varint wire type (1 << 3 | 0).
                case 8: {
                    id = input.readInt64();
                    break;
                }
            }
        }
    }
}
