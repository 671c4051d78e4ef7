/*
 * Carries a single int32 as field 1 and converts it to and from the wire format. A kind of 0 is
 * the default and is neither written nor counted in the size, so a cleared request writes none of
 * its own bytes.
 */
package com.mivobex.proto;

import java.io.IOException;

/**
 * kind (field 1) is how many days back to fetch, e.g. 15 or 365.
 */
public final class MeasurementsRequest extends com.google.protobuf.nano.ExtendableMessageNano<MeasurementsRequest> {

    public int kind;

    public MeasurementsRequest() {
        clear();
    }

    public MeasurementsRequest clear() {
        kind = 0;
        unknownFieldData = null;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws IOException {
        if (kind != 0) {
            output.writeInt32(1, kind);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (kind != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, kind);
        }
        return size;
    }

    public MeasurementsRequest mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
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
                // Tag 8 is field 1 as a varint. If field 1 appears more than once the later value
                // overwrites the earlier, so the last one read wins.
                case 8: {
                    kind = input.readInt32();
                    break;
                }
            }
        }
    }
}
