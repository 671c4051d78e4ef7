// Stand-in: the generated google.protobuf.Timestamp nano message (field 1 int64 seconds, field 2
// int32 nanos); the protobuf-javanano runtime does not ship the well-known types.
package com.google.protobuf.nano;

import java.io.IOException;

public final class Timestamp extends ExtendableMessageNano<Timestamp> {

    public long seconds;

    public int nanos;

    public Timestamp() {
        clear();
    }

    public Timestamp clear() {
        seconds = 0L;
        nanos = 0;
        unknownFieldData = null;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (seconds != 0L) {
            output.writeInt64(1, seconds);
        }
        if (nanos != 0) {
            output.writeInt32(2, nanos);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (seconds != 0L) {
            size += CodedOutputByteBufferNano.computeInt64Size(1, seconds);
        }
        if (nanos != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(2, nanos);
        }
        return size;
    }

    @Override
    public Timestamp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    seconds = input.readInt64();
                    break;
                case 16:
                    nanos = input.readInt32();
                    break;
                default:
                    if (!storeUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }
}
