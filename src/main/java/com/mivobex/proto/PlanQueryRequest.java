/*
 * Carries one int32 as field 1 and converts it to and from the wire format. A 0 is not written, so
 * a cleared request has no bytes of its own, and a reader sees the field as absent.
 */
package com.mivobex.proto;

import java.io.IOException;

/**
 * version (field 1) is the version the client already has.
 */
public final class PlanQueryRequest extends com.google.protobuf.nano.ExtendableMessageNano<PlanQueryRequest> {

    public int version;

    public PlanQueryRequest() {
        clear();
    }

    public PlanQueryRequest clear() {
        version = 0;
        unknownFieldData = null;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws IOException {
        if (version != 0) {
            output.writeInt32(1, version);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (version != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, version);
        }
        return size;
    }

    public PlanQueryRequest mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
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
                    // The last entry wins if field 1 appears more than once. Any other tag is kept
                    // as unknown data and written back after field 1.
                    version = input.readInt32();
                    break;
                }
            }
        }
    }
}
