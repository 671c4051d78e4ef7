package com.mivobex.proto;

import java.io.IOException;

/**
 * Points at one server record: its id as timestamp (field 1) and its kind as unit (field 2).
 */
public final class Timestamp extends com.google.protobuf.nano.ExtendableMessageNano<Timestamp> {

    public long timestamp;
    public int unit;

    public Timestamp() {
        clear();
    }

    public Timestamp clear() {
        timestamp = 0L;
        unit = 0;
        unknownFieldData = null;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws IOException {
        if (timestamp != 0L) {
            output.writeInt64(1, timestamp);
        }
        if (unit != 0) {
            output.writeInt32(2, unit);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (timestamp != 0L) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(1, timestamp);
        }
        if (unit != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(2, unit);
        }
        return size;
    }

    public Timestamp mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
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
                    timestamp = input.readInt64();
                    break;
                }
                case 16: {
                    unit = input.readInt32();
                    break;
                }
            }
        }
    }
}
