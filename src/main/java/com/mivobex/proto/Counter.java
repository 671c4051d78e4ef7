/*
 * Holds a single int64 count and converts it to and from the protobuf nano wire format, writing it
 * under field 1 only when it is nonzero.
 */
package com.mivobex.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import java.io.IOException;

public final class Counter extends ExtendableMessageNano<Counter> {
    public long count;

    public Counter() {
        reset();
    }

    public Counter reset() {
        count = 0L;
        unknownFieldData = null;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Zero is the default and is not written, so an unset count and 0 read back alike; a
        // negative count takes 10 varint bytes.
        if (count != 0) {
            output.writeInt64(1, count);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (count != 0) {
            return size + CodedOutputByteBufferNano.computeInt64Size(1, count);
        }
        return size;
    }

    public Counter mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    // A repeated field 1 overwrites the count rather than adding to it.
                    count = input.readInt64();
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
