package com.mivobex.proto;

import java.io.IOException;

/**
 * value (field 1) is the version the client already has.
 */
public final class PlanQueryRequest extends com.google.protobuf.nano.ExtendableMessageNano<PlanQueryRequest> {

    public int value;

    public PlanQueryRequest() {
        clear();
    }

    public PlanQueryRequest clear() {
        value = 0;
        unknownFieldData = null;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws IOException {
        if (value != 0) {
            output.writeInt32(1, value);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (value != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, value);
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
                    value = input.readInt32();
                    break;
                }
            }
        }
    }
}
